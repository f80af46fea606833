/*
 * Click handler bound to one sync error event; a click passes the event's payload to the view
 * model's openInvoice.
 */
package com.mivotor.invoices.ui.main.invoices

import android.view.View
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.SyncErrorEvent

internal class DeleteInvoiceClickListener(
    private val owner: InvoicesFragment,
    private val event: SyncErrorEvent<*>
) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The payload must be an Invoice, or this cast throws.
        owner.viewModel.openInvoice(event.payload as Invoice)
    }
}
