package app.timetracker

import android.content.DialogInterface
import com.mivotor.invoices.ui.main.time_tracker.TimeTrackerFragment

/** Closes the discard dialog and keeps the tracker. */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val INSTANCE = CancelClickListener()
    }
}

/** Closes the short-session dialog; the tracker goes on as it was. */
class ContinueTrackClickListener(private val fragment: TimeTrackerFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.viewModel.analyticsCore.sendEvent("time_tracker_continue_clicked")
    }
}

/** Makes the invoice from the short session after all. */
class CreateInvoiceClickListener(private val fragment: TimeTrackerFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.viewModel.createInvoice()
    }
}
