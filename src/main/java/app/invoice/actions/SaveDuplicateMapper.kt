/*
 * Third step of SaveInvoiceHandler2's chain. It takes the duplicate built by
 * DuplicateInvoiceMapper and returns the view model's save of it.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single
import io.reactivex.functions.Function

internal class SaveDuplicateMapper(private val parent: SaveInvoiceHandler2) : Function<Invoice, Single<Invoice>> {
    override fun apply(duplicatedInvoice: Invoice): Single<Invoice> =
        parent.viewModel.saveInvoice.saveInvoice(duplicatedInvoice)
}
