/*
 * Single callback that reports a boolean on/off change.
 */
package app.main;

public interface BooleanListener {
    void onToggled(boolean enabled);
}
