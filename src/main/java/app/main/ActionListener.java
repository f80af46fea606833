/*
 * Callback for three distinct actions: primary, secondary and tertiary.
 */
package app.main;

public interface ActionListener {

    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();
}
