/*
 * For any button, dismisses the dialog, then has the activity's app update manager complete the
 * update.
 */
package app.update2

import android.content.DialogInterface
import com.mivotor.invoices.ui.MainActivity

class InAppUpdateConfirmListener(val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.inAppUpdateViewModel.appUpdateManager.completeUpdate()
    }

}
