/*
 * Publishes a SendInvoiceToClient event carrying the given invoice's client. It uses setValue,
 * which delivers immediately and must be called on the main thread.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class ClientSendAction(private val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        viewModel.events.setValue(
            InvoiceAction.SendInvoiceToClient(
                invoice.documentClient
            )
        )
    }
}
