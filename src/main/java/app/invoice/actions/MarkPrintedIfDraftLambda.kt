/*
 * Only a Draft invoice is acted on. A clone marked by MarkInvoicePrintedLambda is saved through
 * callSingle, with RetryInvoiceSaveLambda as the action that schedules the upload worker. Any
 * other sent state does nothing.
 */
package app.invoice.actions

import base.callSingle
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.clone

class MarkPrintedIfDraftLambda(val viewModel: InvoiceEditViewModel) : (Invoice) -> Unit {
  override fun invoke(
    it: Invoice
  ) {
    if (it.sentState == "Draft") {
      viewModel.callSingle(
        viewModel.saveInvoice.saveInvoice(
          it.clone(MarkInvoicePrintedLambda)
        ), action = RetryInvoiceSaveLambda(this)
      )
    }
  }
}
