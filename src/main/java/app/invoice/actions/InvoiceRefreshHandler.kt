/*
 * Rebuilds the edit screen from an original and edited invoice pair. It posts a screen heading,
 * pushes each section of the edited invoice into its UI state, and then revalidates.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice
import saldo.invoice.app.R

// ---------------------------------------------------------------------------
// ba/InvoiceRefreshHandler
// ---------------------------------------------------------------------------
class InvoiceRefreshHandler(
    private val viewModel: InvoiceEditViewModel
) : Function2<Invoice, Invoice, Unit> {

    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        // The heading depends only on isNewInvoice, which picks either the new-invoice string or
        // the plain invoice string.
        viewModel.statusState.postValue(
            InvoiceUiState.ErrorMessage(
                if (viewModel.isNewInvoice)
                    viewModel.ctx.getString(R.string.text_new_invoice)
                else
                    viewModel.ctx.getString(R.string.text_invoice)
            )
        )
        viewModel.updateNumber(invoice)
        viewModel.updateIssueDate(invoice)
        viewModel.updateDueDays(invoice)
        viewModel.updateClientUi(invoice)
        viewModel.updateSignature(invoice)
        viewModel.updateCompanyUi(invoice)
        viewModel.updateItemsUi(invoice)
        viewModel.updateTotals(invoice)
        viewModel.updatePhotos(invoice)
        viewModel.notesState.postValue(InvoiceUiState.TitleText(invoice.note))

        // Only this call receives the original invoice; every other step reads the edited copy
        // alone.
        viewModel.refreshValidation(originalInvoice, invoice)
        viewModel.updatePaymentInstructions(invoice)
    }
}
