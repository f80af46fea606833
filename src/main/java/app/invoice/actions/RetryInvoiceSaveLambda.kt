/*
 * Save callback that ignores the saved invoice and any error, then schedules the upload worker
 * with the view model's context.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class RetryInvoiceSaveLambda(private val outer: MarkPrintedIfDraftLambda) :
  (Invoice?, Throwable?) -> Unit {
  override fun invoke(
    it: Invoice?,
    throwable: Throwable?
  ) {
    outer.viewModel.scheduleUploadWorker(outer.viewModel.ctx)
  }
}
