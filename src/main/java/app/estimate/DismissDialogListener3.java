/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed. One shared
 * stateless instance serves every caller.
 */
package app.estimate;

import android.content.DialogInterface;

public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final DismissDialogListener3 INSTANCE = new DismissDialogListener3();
}
