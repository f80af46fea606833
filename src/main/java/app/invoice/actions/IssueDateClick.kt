/*
 * Click listener for the issue date field. It logs an analytics event, then passes the current
 * invoice through updateIfPresent to IssueDateChanged.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class IssueDateClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_issue_date_clicked", DocumentInvoiceAnalyticsThree)
        fragment.viewModel.        updateIfPresent(fragment.viewModel.invoicePair.invoice, IssueDateChanged(fragment.viewModel))
    }
}
