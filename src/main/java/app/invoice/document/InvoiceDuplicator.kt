/*
 * As an Rx Function, it maps an incoming invoice number to a new draft copy of the held invoice.
 */
package app.invoice.document

import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone
import org.joda.time.DateTime
import io.reactivex.functions.Function

// Copies the invoice into a new draft that carries the given number
class InvoiceDuplicator(val invoice: Invoice) :
    Function<String, Invoice> {
    /**
     * Items are dropped, and issue date, createdAt and updatedAt take the current time; every
     * other field carries over from the source invoice.
     */
    override fun apply(number: String): Invoice {
        val id = IdGenerator.generateId()
        val date = DateTime()
        return invoice
            .copy(
                id = id,
                issueDate = date,
                documentItems = mutableListOf(),
                number = number,
                sentState = "Draft",
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
            .clone()
    }
}
