/*
 * Callback for a document-number uniqueness check. When the number already exists it shows a
 * got-it error. Otherwise it stores the outer handler's number on the original invoice, clears a
 * duplicate-number sync error, saves the number and refreshes validation.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import saldo.invoice.app.R
import app.attrs2.logError

class InvoiceNumberUpdateLambda(
  val outer: DocumentNumberChangeHandler,
  val originalInvoice: Invoice,
  val updatedInvoice: Invoice
) : (Boolean?, Throwable?) -> Unit {
  override fun invoke(
    exists: Boolean?,
    throwable: Throwable?
  ) {
    // The throwable is only logged; it does not stop the branch below from running.
    logError(throwable)
    // Only an explicit true blocks the change; a null or false result stores the number.
    when (exists == true) {
      true -> {
        outer.viewModel.showGotItError(
          outer.viewModel.ctx.getString(R.string.text_number_already_exists)
        )
      }

      else -> {
        originalInvoice.number = outer.number
        // A new number resolves a previous duplicate-number sync error
        if (originalInvoice.syncError == "sync_doc_number_already_exists") {
          originalInvoice.syncError = null
        }
        outer.viewModel.updateNumber(originalInvoice)
        // The arguments are reversed here: updatedInvoice goes first, and originalInvoice, now
        // holding the new number, goes second.
        outer.viewModel.refreshValidation(updatedInvoice, originalInvoice)
      }
    }
  }
}
