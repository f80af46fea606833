/*
 * Dialog button listener that only dismisses the dialog it belongs to; it holds no state, so one
 * shared instance suffices.
 */
package app.payment2;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
