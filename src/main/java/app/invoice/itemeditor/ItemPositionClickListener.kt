/*
 * On a view click, posts a QuantitySet action carrying the item position saved under
 * Editor.ITEM_POS_EXTRA.
 */
package app.invoice.itemeditor

import app.invoice.itemeditor.ItemEvent as EditorAction
import android.view.View
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class ItemPositionClickListener(
    private val fragment: EditDocumentItemFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.viewModel.apply {
            // The nullable cast yields null when no position is stored; a non-Int value would
            // throw.
            actions.value =
                EditorAction.QuantitySet(savedState.values["Editor.ITEM_POS_EXTRA"] as Int?)
        }
    }
}
