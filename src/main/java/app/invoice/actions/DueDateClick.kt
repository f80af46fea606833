/*
 * Click listener for the due date field. It logs a due-date analytics event, then passes the
 * current invoice through updateIfPresent to DueTypeChangedHandler.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class DueDateClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_due_date_clicked", EditInvoiceEventParams)
        fragment.viewModel.        updateIfPresent(fragment.viewModel.invoicePair.invoice, DueTypeChangedHandler(fragment.viewModel))
    }
}
