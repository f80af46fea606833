/*
 * Takes a quantity from the form as a Double and commits the current item pair through a
 * QuantityUpdater built with it.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class QuantityListener(val fragment : EditDocumentItemFragment) : (Double) -> Unit {
    override fun invoke(quantity : Double) = Unit.let {

        val viewModel = fragment.viewModel
        viewModel.commitItem(viewModel.itemPair,
                QuantityUpdater(viewModel,
                quantity))
    }
}
