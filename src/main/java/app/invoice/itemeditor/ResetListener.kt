/*
 * Takes no input and commits the current item pair with a RefreshItemAction for the view model.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class ResetListener(val fragment: EditDocumentItemFragment) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.commitItem(viewModel.itemPair, RefreshItemAction(viewModel))
    }
}
