/*
 * Deferred action that, when run, asks the view model to email the invoice captured at
 * construction.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SendInvoiceAction(
    private val parent: InvoiceEditViewModel,
    private val invoice: Invoice
) : () -> Unit {
    override fun invoke() {
        parent.sendInvoiceEmail(invoice)
    }
}
