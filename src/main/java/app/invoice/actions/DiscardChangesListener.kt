/*
 * Dialog button listener that discards unsaved invoice edits by closing the dialog, logging the
 * discard event and then clearing the view model's invoice state.
 */
package app.invoice.actions

import android.content.DialogInterface
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class DiscardChangesListener(
    private val fragment: InvoiceFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val viewModel = fragment.viewModel
        viewModel.analyticsCore.sendEvent(
            "document_discard_changes_clicked",
            DocumentInvoiceAnalytics
        )
        viewModel.clearInvoiceState()
    }
}
