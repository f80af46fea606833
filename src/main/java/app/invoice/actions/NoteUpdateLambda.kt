/*
 * Stores the edited note on the invoice, posts it to the notes state and refreshes validation.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class NoteUpdateLambda(
  val viewModel: InvoiceEditViewModel,
  val note: String
) : (Invoice, Invoice) -> Unit {
  override fun invoke(
    originalInvoice: Invoice,
    invoice: Invoice
  ) {
    // A blank note such as "  " is stored as null, while the raw text is still posted to the UI
    // state.
    invoice.note = when (note.isNotBlank()) {
      true -> note
      else -> null
    }
    viewModel.notesState.postValue(InvoiceUiState.TitleText(note))
    viewModel.refreshValidation(originalInvoice, invoice)
  }
}
