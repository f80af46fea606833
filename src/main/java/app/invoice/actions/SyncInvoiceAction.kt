/*
 * Saves the invoice: stamps it, sets all seven ButtonsState flags to false, then saves with
 * Schedulers.io() and SaveInvoiceResult handling the outcome.
 */
package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.schedulers.Schedulers

class SyncInvoiceAction(val viewModel: InvoiceEditViewModel): (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        // Stamped before saveInvoice is called, so the saved invoice carries them.
        invoice.syncState = 0
        invoice.updatedAt = System.currentTimeMillis()
        viewModel.buttonsState.value = InvoiceUiState.ButtonsState(false, false, false, false, false, false, false)
        val single = viewModel.saveInvoice.saveInvoice(invoice)
        viewModel.callSingle(single, Schedulers.io(), SaveInvoiceResult(this, invoice))
    }
}
