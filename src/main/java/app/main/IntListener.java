/*
 * Single callback that reports one selected int value.
 */
package app.main;

public interface IntListener {

    void onIntSelected(int selected);

}
