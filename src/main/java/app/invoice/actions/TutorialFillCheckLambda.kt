/*
 * Checks the edited invoice after an update. When it is not filled for the tutorial, it launches
 * an IO coroutine that records step 7; a filled invoice triggers nothing.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class TutorialFillCheckLambda(
  val viewModel: InvoiceEditViewModel
) : (Invoice, Invoice) -> Unit {
  override fun invoke(
    originalInvoice: Invoice,
    invoice: Invoice
  ) {
    if (!invoice.isFilledForTutorial) {
      viewModel.launchIo {
        MarkDocumentNotFilledCoroutine(this@TutorialFillCheckLambda).run()
      }
    }
  }
}
