package app.invoice.actions

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

/**
 * Applies a changed document item at the given position to the current invoice.
 *
 * @param documentItem The changed document item
 * @param position The position of the item
 */
class DocumentItemUpdate(private val fragment: InvoiceFragment) : (DocumentItem?, Int?) -> Unit {
    override fun invoke(documentItem: DocumentItem?, position: Int?) {
        with (fragment) {
            // Item and position may both be null; they are passed unchecked to
            // DocumentItemClickHandler with the current invoice.
            viewModel.updateIfPresent(viewModel.invoicePair.invoice, DocumentItemClickHandler(viewModel, documentItem, position))
        }
    }
}
