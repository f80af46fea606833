/*
 * Sets tax, tax type and the tax-included flag on the current invoice, then recalculates,
 * refreshes totals and revalidates against the original; recalculation must follow the three
 * assignments.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType

class InvoiceTaxUpdater(
    val viewModel: InvoiceEditViewModel,
    val tax: Tax,
    val taxType: TaxType,
    val isTaxIncluded: Boolean
) : (Invoice, Invoice) -> Unit {
    override fun invoke(original: Invoice, current: Invoice) {
        current.tax = tax
        current.taxType = taxType
        current.taxIncluded = isTaxIncluded
        viewModel.recalculate(current)
        viewModel.updateTotals(current)
        viewModel.refreshValidation(original, current)
    }
}
