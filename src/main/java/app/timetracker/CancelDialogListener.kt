/*
 * Dismisses the dialog, then on the fragment's view model launches the tracker-deleting coroutine
 * through launchIo and sends a cancel analytics event.
 */
package app.timetracker

import android.content.DialogInterface
import com.mivotor.invoices.ui.main.time_tracker.TimeTrackerFragment

class CancelDialogListener(private val fragment: TimeTrackerFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.viewModel
            .apply {
                launchIo(DeleteTrackerCoroutine(this, null))
                analyticsCore.sendEvent("time_tracker_canceled")
            }
    }
}
