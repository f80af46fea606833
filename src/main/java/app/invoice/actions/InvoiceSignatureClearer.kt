/*
 * Removes the invoice's signature, refreshes the signature view and revalidates the current
 * invoice against the original.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class InvoiceSignatureClearer(val viewModel: InvoiceEditViewModel) :
    (Invoice, Invoice) -> Unit {
    override fun invoke(original: Invoice, current: Invoice) {
        current.signature = null
        viewModel.updateSignature(current)
        viewModel.refreshValidation(original, current)
    }
}
