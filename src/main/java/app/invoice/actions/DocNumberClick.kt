/*
 * Click listener that logs the doc-number analytics event, then passes the current invoice and a
 * SaveInvoiceHandler to the view model's updateIfPresent.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class DocNumberClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.analytics.sendEvent("document_doc_num_clicked", InvoiceSavedAnalytics)
        with(fragment) {
            viewModel.updateIfPresent(viewModel.invoicePair.invoice, SaveInvoiceHandler(viewModel))
        }
    }
}
