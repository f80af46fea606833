/*
 * Marks the invoice sent in place, stamps updatedAt with now, sets syncState 2 (which
 * SyncResultHandler treats as synced) and clears syncError.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

object MarkInvoiceSent : (Invoice) -> Unit {
    override fun invoke(it: Invoice) {
        it.apply {
            sentState = "Sent"
            updatedAt = System.currentTimeMillis()
            syncState = 2
            syncError = null
        }
    }
}
