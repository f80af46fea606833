/*
 * Saves an invoice and then builds and saves a duplicate of it as one Rx chain, reporting the
 * outcome to DuplicateResultHandler.
 */
package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.schedulers.Schedulers

internal class SaveInvoiceHandler2(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
    override fun invoke(invoiceToSave: Invoice) {
        // Sync state and timestamp are set before the save, so the stored record carries them.
        invoiceToSave.syncState = 0
        invoiceToSave.updatedAt = System.currentTimeMillis()
        // The steps run in order: save the original, build the duplicate with a new number, save
        // the duplicate. A failure in any step skips the rest and reaches the handler as the
        // error.
        viewModel.callSingle(
            viewModel.saveInvoice.saveInvoice(invoiceToSave)
                .flatMap(DuplicateInvoiceMapper(this, invoiceToSave))
                .flatMap(SaveDuplicateMapper(this)),
            Schedulers.io(),
            DuplicateResultHandler(this)

        )
    }
}
