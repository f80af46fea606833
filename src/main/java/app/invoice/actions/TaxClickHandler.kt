/*
 * Tax row handler that logs a tax click, then posts a SetTax event with a copy of the invoice's
 * tax, its tax type and its included flag.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class TaxClickHandler(
    private val viewModel: InvoiceEditViewModel
) : Function1<Invoice, Unit> {

    override fun invoke(invoice: Invoice) {
        viewModel.analyticsCore.sendEvent("document_tax_clicked", TrackInvoiceDocumentLambda4)
        viewModel.events.postValue(
            InvoiceAction.SetTax(
                tax = invoice.tax.copy(),
                taxType = invoice.taxType,
                taxIncluded = invoice.taxIncluded

            )
        )
    }
}
