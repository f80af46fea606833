/*
 * Handles picking an Item from autocomplete: focuses the items list, logs an analytics event,
 * clears the suggestions, autofills the edited item from the pick and hides the keyboard.
 */
package app.invoice.itemeditor

import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import saldo.invoice.app.R
import app.ui.util.hideKeyboardFromFragment

class ItemAutocompleteListener(
    private val fragment: EditDocumentItemFragment
) : (Item) -> Unit {
    override fun invoke(item: Item) {
        fragment.requireView().findViewById<RecyclerView>(R.id.rvItems).requestFocus()
        fragment.viewModel.apply {
            analyticsCore.sendEvent("item_autocomplete_selected")
            // TitleTextWatcher skips its next name commit while this flag is set and then clears
            // it.
            hasChanges = true

            // An empty list clears the suggestion stream.
            itemsStream.value = listOf()

            commitItem(itemPair, ItemAutofillUpdater(fragment.viewModel, item))
        }
        hideKeyboardFromFragment(fragment)
    }
}
