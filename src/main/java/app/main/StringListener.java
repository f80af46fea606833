/*
 * Single callback that receives changed text.
 */
package app.main;

public interface StringListener {

    void onStringChanged(String text);

}
