/*
 * Posts a SetItemNote event carrying the given invoice's number, marked printable only on a
 * number-exists sync error.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

class SaveInvoiceHandler(
    private val viewModel: InvoiceEditViewModel
) : Function1<Invoice, Unit> {

    override fun invoke(invoice: Invoice) {
        // The sync error comes from the view model's invoice pair, not from the invoice passed in.
        val errorText = viewModel.invoicePair.invoice?.syncError
        viewModel.events.postValue(
            InvoiceAction.SetItemNote(
                note = invoice.number,
                printable = errorText == "sync_doc_number_already_exists"

            )
        )
    }
}
