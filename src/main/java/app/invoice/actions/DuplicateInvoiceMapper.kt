package app.invoice.actions

import app.invoice.document.FallbackErrorCodeFunction
import app.invoice.document.InvoiceDuplicator
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import ob.n_2
import sb.f_2

internal class DuplicateInvoiceMapper(private val parent: SaveInvoiceHandler2, private val invoice: Invoice) :
    f_2<Invoice, n_2<Invoice>> {
    /**
     * Ignores p1; records the invoice given at construction as the original, then fetches the next
     * number to build its duplicate.
     */
    override fun apply(p1: Invoice): n_2<Invoice> {
        parent.viewModel.invoicePair.original = invoice.clone()
        return parent.viewModel.duplicateInvoice.getNextNumber.invoke()
            .g(FallbackErrorCodeFunction).e(InvoiceDuplicator(invoice))
    }
}
