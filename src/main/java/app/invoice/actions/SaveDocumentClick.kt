/*
 * Save click listener that logs an analytics event, then runs SyncInvoiceAction on the current
 * invoice through updateIfPresent.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class SaveDocumentClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        with(fragment) {
            analytics.sendEvent("document_save_clicked", InvoiceDocumentDefaults.instance)
            with(viewModel) { updateIfPresent(invoicePair.invoice, SyncInvoiceAction(this)) }
        }
    }
}
