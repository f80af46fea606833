/*
 * Refreshes editor state from the edited item, ignoring the old one, once an edit has been
 * applied.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class DiscountFlagUpdate(val viewModel: DocumentItemEditorViewModel) : (DocumentItem, DocumentItem) -> Unit {

    override fun invoke(old: DocumentItem, new: DocumentItem) {
        // Any non-null discount, even one of zero, sets the flag; a null discount clears it.
        viewModel.discountEnabled = new.discount != null
        viewModel.run {
            updateItemState(new)
            updateTaxState(new)
            updateDiscountState(new)
            updateValidationState(new)
        }
    }

}
