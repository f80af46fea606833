/*
 * Result callback for DiscountSaver's save: logs any error, tells the editor to select a new item
 * or move an existing one, and records an item_saved event.
 */
package app.invoice.itemeditor

import app.invoice.itemeditor.ItemEvent as EditorAction
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Item
import app.attrs2.logError

class SaveItemHandler(private val parent: DiscountSaver, private val item: DocumentItem) : (Item?, Throwable?) -> Unit {
    override fun invoke(it: Item?, error: Throwable?) {
        logError(error)

        // The action is sent whether or not saving failed; for an existing item the stored
        // position must be an Int or the cast throws.
        parent.presenter.actions.value =
            when (parent.presenter.isNewItem()) {
                true -> EditorAction.ItemSelected(item)
                false -> EditorAction.ItemMoved(item, parent.presenter.savedState.values["Editor.ITEM_POS_EXTRA"] as Int)
            }
        parent.presenter.analyticsCore.sendEvent("item_saved")
    }
}
