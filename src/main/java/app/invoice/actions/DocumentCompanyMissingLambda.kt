/*
 * Posts an enabled state that is true exactly when the edited invoice has no document company, so
 * the missing-company indicator follows it.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class DocumentCompanyMissingLambda(private val viewModel: InvoiceEditViewModel) : (Invoice, Invoice) -> Unit {
  override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
    viewModel.companyMissingState.postValue(
      InvoiceUiState.EnabledState(
        enabled = invoice.documentCompany == null
      )
    )
  }
}
