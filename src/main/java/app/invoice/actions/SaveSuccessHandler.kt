/*
 * Save completion callback that logs the saved document and revalidates with that invoice as both
 * original and edited copy. It then posts an event to clear the draft.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

// ---------------------------------------------------------------------------
// ba/SaveSuccessHandler
// ---------------------------------------------------------------------------
class SaveSuccessHandler(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : Function2<Invoice?, Throwable?, Unit> {

    override fun invoke(originalInvoice: Invoice?, error: Throwable?) {
        viewModel.logDocumentSaved(invoice)
        viewModel.refreshValidation(invoice, invoice)
        viewModel.events.postValue(InvoiceAction.ClearInvoiceDraft.instance)
    }
}
