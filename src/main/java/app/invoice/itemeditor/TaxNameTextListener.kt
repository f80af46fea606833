/*
 * Text-change handler that commits the current item pair with a TaxNameUpdater built from the new
 * text; the three Int arguments go unused.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class TaxNameTextListener(val fragment: EditDocumentItemFragment) : (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(it: CharSequence?, data: Int, next: Int, length: Int) {
        val viewModel = fragment.viewModel
        viewModel.commitItem(viewModel.itemPair, TaxNameUpdater(it.toString()))
    }
}
