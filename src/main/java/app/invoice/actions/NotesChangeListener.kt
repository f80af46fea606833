/*
 * Handles text changes from the notes row, acting only while that row has focus. In that case it
 * applies the new text to the view model's invoice pair through NoteUpdateLambda and pushes the
 * pair to pairSubject. If either invoice in the pair is missing, it reports this through Logger
 * and changes nothing.
 */
package app.invoice.actions


import com.mivotor.invoices.ui.main.invoice.InvoiceFragment
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class NotesChangeListener(private val fragment: InvoiceFragment) :
    ((CharSequence?, Int, Int, Int) -> Unit) {
    override fun invoke(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (fragment.requireView().findViewById<OneLineEditRow>(R.id.btnNotes).isFocused) {
            fragment.viewModel
                .run {
                    // A null sequence becomes the text "null" here, because Kotlin's toString on
                    // null returns that string.
                    val noteUpdate = NoteUpdateLambda(this, sequence.toString())
                    if (invoicePair.originalInvoice != null && invoicePair.invoice != null) {
                        noteUpdate.invoke(
                            invoicePair.originalInvoice!!,
                            invoicePair.invoice!!
                        )
                        Logger.d("Save invoice state")
                        // The let chain builds the pair (originalInvoice to invoice), and yields
                        // null if either invoice is null.
                        pairSubject.setPair(invoicePair.let { pair ->
                            pair.originalInvoice?.let { originalInvoice ->
                                pair.invoice?.let { invoice ->
                                    originalInvoice to invoice
                                }
                            }
                        })
                    } else {

                        Logger.report("Invoice or original Invoice was not initialized.")

                    }
                }
        }
    }
}
