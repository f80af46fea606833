/*
 * Callback on an original and edited invoice pair: it sets the picked date on the edit, marks its
 * due type custom, then has the owner update due days and revalidate the edit against the
 * original.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice
import org.joda.time.DateTime

internal class CustomDueDateApplied(
        private val owner: InvoiceEditViewModel,
        private val dueDate: DateTime
) : ((Invoice, Invoice) -> Unit) {
    override fun invoke(original: Invoice, invoice: Invoice) {
        invoice.dueDate = dueDate
        invoice.dueType = DueType.Custom_date

        owner.updateDueDays(invoice = invoice)
        owner.refreshValidation(original = original, invoice = invoice)
    }
}
