/*
 * Click listener that logs an add-client analytics event, then asks the fragment's view model to
 * add a client.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

class AddClientClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.analytics.sendEvent("document_add_client_clicked", InvoiceDocumentDefaultsAlt.instance)
        with (fragment) {
            viewModel.addClient()
        }
    }
}
