/*
 * On a view click, records the document_client_clicked analytics event with
 * DeleteInvoiceEventParams, then sets SendInvoiceReminder on the view model's events.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class DocumentClientClickListener(
    private val fragment: InvoiceFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        fragment.analytics.sendEvent("document_client_clicked", DeleteInvoiceEventParams)
        fragment.viewModel.events.value = InvoiceAction.SendInvoiceReminder.instance
    }
}
