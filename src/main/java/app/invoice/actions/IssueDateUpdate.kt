/*
 * Update step that writes the chosen issue date onto the edited invoice only, lets the view model
 * apply it, then revalidates against the original.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import org.joda.time.DateTime

class IssueDateUpdate(private val viewModel: InvoiceEditViewModel,private val issueDate:DateTime) : (Invoice, Invoice) -> Unit {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        with(viewModel) {
            invoice.issueDate = issueDate
            updateIssueDate(invoice)
            refreshValidation(originalInvoice, invoice)
        }
    }
}
