/*
 * Applies a chosen due type to the edited invoice. A custom date posts a SetDueDate event seeded
 * from the invoice and leaves the invoice's due fields as they are. Any other type clears the
 * explicit date, stores the type and updates due days. Validation is refreshed in both cases.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice
import app.ui.util.todayStartUtc

class DueDateUpdateLambda(
  val viewModel: InvoiceEditViewModel,
  val dueType: DueType
) : (Invoice, Invoice) -> Unit {
  override fun invoke(
    originalInvoice: Invoice,
    invoice: Invoice
  ) {
    if (dueType == DueType.Custom_date) {
      viewModel.events.postValue(
        InvoiceAction.SetDueDate(
          when (invoice.dueDate != null && invoice.dueDate!!.millis > 0) {
            true -> invoice.dueDate
            false -> invoice.issueDate
          } ?: todayStartUtc()
        )
      )
    } else {
      // Only the custom branch keeps a date, and these fields are set before updateDueDays reads
      // the invoice.
      invoice.dueDate = null
      invoice.dueType = dueType
      viewModel.updateDueDays(invoice)
    }
    viewModel.refreshValidation(originalInvoice, invoice)
  }
}
