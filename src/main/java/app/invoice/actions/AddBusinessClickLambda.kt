/*
 * Click handler that logs an add-business analytics event tagged as an invoice document, then asks
 * the view model to edit the company.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class AddBusinessClickLambda(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_add_business_clicked", TrackInvoiceDocumentLambda3)
        fragment.viewModel.editCompany()
    }
}
