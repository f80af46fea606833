/*
 * Single callback that receives the new file name text.
 */
package app.main;

public interface FileNameListener {

    void onFileNameChanged(String name);

}
