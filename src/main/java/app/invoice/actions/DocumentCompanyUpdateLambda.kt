/*
 * Completion callback for a company change that applies the held company, which may be null, to
 * the view model's current invoice pair through ApplyDocumentCompanyLambda.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.Invoice

class DocumentCompanyUpdateLambda(
  val viewModel: InvoiceEditViewModel,
  val documentCompany: DocumentCompany?
) : (Any?, Throwable?) -> Unit {
  override fun invoke(
    result: Any?,
    throwable: Throwable?
  ) {
    // Neither result nor throwable is inspected, so the company is applied whatever the outcome.
    viewModel.applyInvoiceUpdate(viewModel.invoicePair, ApplyDocumentCompanyLambda(this))
  }
}
