/*
 * Mutates the given invoice in place: marks it Sent, stamps the update time, sets sync state 2 and
 * clears any sync error.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

internal object MarkInvoiceSentState : (Invoice) -> Unit {
    override fun invoke(invoice: Invoice) {
        invoice.sentState = "Sent"
        invoice.updatedAt = System.currentTimeMillis()
        invoice.syncState = 2
        invoice.syncError = null
    }
}
