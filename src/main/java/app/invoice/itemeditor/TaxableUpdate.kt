/*
 * Sets the edited item's taxable flag, refreshes the view model's tax state, then recalculates the
 * item; the initial item is not read.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class TaxableUpdate(
        val viewModel : DocumentItemEditorViewModel,
        val taxable: Boolean) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(initial: DocumentItem, updated: DocumentItem) {
        updated.taxable = taxable
        viewModel.updateTaxState(updated)
        viewModel.recalculateItem(updated)
    }
}
