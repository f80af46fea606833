/*
 * Second step of SaveInvoiceHandler2's chain. It records a copy of the invoice as the view model's
 * original, then fetches the next invoice number and builds the duplicate from it.
 */
package app.invoice.actions

import app.invoice.document.FallbackErrorCodeFunction
import app.invoice.document.InvoiceDuplicator
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import io.reactivex.Single
import io.reactivex.functions.Function

internal class DuplicateInvoiceMapper(private val parent: SaveInvoiceHandler2, private val invoice: Invoice) :
    Function<Invoice, Single<Invoice>> {
    override fun apply(p1: Invoice): Single<Invoice> {
        // The copy is taken from the invoice given at construction, not from the saved result p1.
        parent.viewModel.invoicePair.originalInvoice = invoice.clone()
        // If the number lookup fails, FallbackErrorCodeFunction supplies a value instead, so this
        // step still yields a duplicate rather than an error.
        return (parent.viewModel.invoiceNumberHolder.getNextNumber.single as Single<String>)
            .onErrorReturn(FallbackErrorCodeFunction).map(InvoiceDuplicator(invoice))
    }
}
