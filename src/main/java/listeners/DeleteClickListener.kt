package listeners

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.invoice.actions.DocumentAnalyticsLogger
import app.invoice.actions.InvoiceAction
import app.invoice.actions.InvoiceEditViewModel
import com.mivotor.invoices.ui.main.invoice.more_action.MoreActionInvoiceBottomDialog

/**
 * "Delete" in the invoice's more-actions sheet: tracks the click, asks the invoice screen for its
 * archive confirmation (the screen answers InvoiceAction.DuplicateInvoice with it) and closes the
 * sheet.
 */
class DeleteClickListener(private val dialog: MoreActionInvoiceBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // The sheet shares the activity-scoped editor with the invoice screen.
        val viewModel = ViewModelProvider(dialog.requireActivity())[InvoiceEditViewModel::class.java]
        viewModel.analyticsCore.sendEvent("document_delete_clicked", DocumentAnalyticsLogger)
        viewModel.events.postValue(InvoiceAction.DuplicateInvoice.instance)
        dialog.findNavController().popBackStack()
    }
}
