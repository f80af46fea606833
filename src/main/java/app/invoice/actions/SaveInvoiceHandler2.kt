package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal class SaveInvoiceHandler2(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoiceToSave: Invoice) {
        invoiceToSave.syncState = 0
        invoiceToSave.updatedAt = System.currentTimeMillis()
        // In order: save this invoice, build its duplicate, save the duplicate; the handler
        // receives the saved duplicate.
        viewModel.callSingle(
            viewModel.saveInvoice.invokeRx(invoiceToSave)
                .c(DuplicateInvoiceMapper(this, invoiceToSave))
                .c(SaveDuplicateMapper(this)),
            scheduler = jc.a_2.c,
            doOnSuccess = DuplicateResultHandler(this)
        )
    }
}
