package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import io.reactivex.schedulers.Schedulers

class InvoiceSaveHandler(private val owner: InvoiceOwner) : ((Invoice) -> Unit) {
    override fun invoke(invoice: Invoice) {
        invoice.apply {
            syncState = 0
            updatedAt = System.currentTimeMillis()
        }

        // Cloned after syncState and updatedAt are set, so the stored original matches exactly
        // what gets saved.
        owner.viewModel.invoicePair.originalInvoice = invoice.clone()
        owner.viewModel.callSingle(
            rxSingle = owner.viewModel.saveInvoiceUseCase.execute(invoice),
            androidScheduler = Schedulers.io(),
            listener = SaveSuccessHandler(this, invoice)
        )
    }
}
