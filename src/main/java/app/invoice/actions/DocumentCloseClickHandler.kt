/*
 * Logs a close-click event, then passes the view model's invoice pair to applyInvoiceUpdate along
 * with an edit check and a retry action bound to the same view model.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class DocumentCloseClickHandler(
    private val fragment: InvoiceFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.analytics.sendEvent(
            "document_close_clicked",
            DocumentCloseEventParams
        )

        fragment.viewModel.applyInvoiceUpdate(
            fragment.viewModel.invoicePair,
            InvoiceEditedCheck(fragment.viewModel),
            InvoiceRetryAction(fragment.viewModel)
        )
    }
}
