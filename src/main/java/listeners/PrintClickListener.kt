package listeners

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.invoice.actions.InvoiceEditViewModel
import com.mivotor.invoices.ui.main.invoice.more_action.MoreActionInvoiceBottomDialog

/**
 * "Print" in the invoice's more-actions sheet: the editor's print (behind its sign-in check), then
 * the sheet closes.
 */
class PrintClickListener(private val dialog: MoreActionInvoiceBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        ViewModelProvider(dialog.requireActivity())[InvoiceEditViewModel::class.java].printInvoice("data")
        dialog.findNavController().popBackStack()
    }
}
