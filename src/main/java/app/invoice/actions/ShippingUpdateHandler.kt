/*
 * Copies the address, amount and track number from a Shipping onto the edited invoice. It then has
 * the view model recalculate, update the totals and refresh validation against the original.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Shipping

class ShippingUpdateHandler(
    private val presenter: InvoiceEditViewModel,
    private val shipping: Shipping
) : ((Invoice, Invoice) -> Unit) {
    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        // Inside apply, a bare `shipping` would be the invoice's own (Invoice.shipping): read this one.
        val shipping = this.shipping
        invoice.apply {
            shippingAddress = shipping.address
            shippingAmount = shipping.amount
            shippingTrackNumber = shipping.trackNumber
        }

        // This runs after the fields are set, so recalculate sees the new shipping amount.
        presenter.apply {
            recalculate(invoice)
            updateTotals(invoice)
            refreshValidation(originalInvoice, invoice)
        }
    }
}
