/*
 * No-argument action that commits an ItemRefresher on the current item pair, re-running validation
 * without changing fields.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class RefreshAction(private val fragment: EditDocumentItemFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.commitItem(fragment.viewModel.itemPair, ItemRefresher(fragment.viewModel))
    }
}
