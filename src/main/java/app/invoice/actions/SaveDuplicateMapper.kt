package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import ob.n_2
import sb.f_2

internal class SaveDuplicateMapper(private val parent: SaveInvoiceHandler2) : f_2<Invoice, n_2<Invoice>> {
    /**
     * Saves the duplicate built by DuplicateInvoiceMapper and emits the save result downstream.
     */
    override fun apply(duplicatedInvoice: Invoice): n_2<Invoice> =
        parent.viewModel.saveInvoice.invokeRx(duplicatedInvoice)
}
