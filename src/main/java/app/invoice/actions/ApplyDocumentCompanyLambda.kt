/*
 * Second stage of a company change: it writes the company held by the outer
 * DocumentCompanyUpdateLambda into the edited invoice, then refreshes the company UI, validation
 * and tutorial progress.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ApplyDocumentCompanyLambda(
  private val outer: DocumentCompanyUpdateLambda
) : (Invoice, Invoice) -> Unit {
  override fun invoke(
    originalInvoice: Invoice,
    invoice: Invoice
  ) {
    invoice.documentCompany = outer.documentCompany
    outer.viewModel.updateCompanyUi(invoice)
    // This runs after the company is assigned, so validation compares the original invoice with
    // the edited one that already holds it.
    outer.viewModel.refreshValidation(originalInvoice, invoice)
    outer.viewModel.saveSendTutorialStep()
  }
}
