/*
 * On a discount tap, records an analytics event and emits ApplyDiscount with the tapped invoice's
 * discount, subtotal and currency.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class DocumentDiscountClickListener(
    private val viewModel: InvoiceEditViewModel
) : (Invoice) -> Unit {

    override fun invoke(invoice: Invoice) {
        viewModel.analyticsCore.sendEvent("document_discount_clicked", ArchiveInvoiceEventParams)
        // The discount is passed on as is, so it may be null.
        viewModel.events.value = InvoiceAction.ApplyDiscount(invoice.discount, invoice.subtotal, invoice.currency)
    }
}
