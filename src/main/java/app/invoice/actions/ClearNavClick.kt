/*
 * Click listener that posts a ShowInvoiceList event to the invoice view model, then calls its
 * shareInvoice step with a fixed argument.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class ClearNavClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // postValue queues the event for later delivery on the main thread, so the shareInvoice
        // call below runs before observers see it.
        fragment.viewModel.        events.postValue(InvoiceAction.ShowInvoiceList.instance)
        fragment.viewModel.shareInvoice("data")

    }
}
