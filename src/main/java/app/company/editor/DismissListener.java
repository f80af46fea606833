/*
 * Shared stateless click listener that closes the clicked dialog whichever button index is passed
 * in.
 */
package app.company.editor;

import android.content.DialogInterface;

public final class DismissListener implements android.content.DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
