/*
 * Posts whether the edited invoice lacks a client; the visible flag is true exactly when
 * documentClient is null, and the original invoice is not read.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class ClientMissingLambda(private val viewModel: InvoiceEditViewModel) : (Invoice, Invoice) -> Unit {
  override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
    viewModel.clientMissingState.postValue(InvoiceUiState.VisibleState(invoice.documentClient == null))
  }
}
