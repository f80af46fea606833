package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice

/**
 * Handles changes to the document (invoice) number.
 * If the number hasn't changed it simply updates the local copy;
 * otherwise it checks whether the number is already taken and forwards the result.
 */
class DocumentNumberChangeHandler(
    val viewModel: InvoiceEditViewModel,
    val number: String
) : Function2<Invoice, Invoice, Unit> {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        // An unchanged number cannot clash, so the duplicate-number sync error is cleared without
        // a repository lookup.
        if (number == originalInvoice.number) {
            invoice.number = number
            if (invoice.syncError == "sync_doc_number_already_exists") {
                invoice.syncError = null
            }
            viewModel.updateNumber(invoice)
            viewModel.refreshValidation(originalInvoice, invoice)
        } else {
            // A changed number is first checked against the repository, and the result is handled
            // asynchronously.
            viewModel.callSingle(
                viewModel.getInvoice.isInvoiceNumberTaken(number),
                action = InvoiceNumberUpdateLambda(this, invoice, originalInvoice)

            )
        }
    }
}
