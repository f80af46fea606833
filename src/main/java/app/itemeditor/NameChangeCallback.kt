/*
 * Applies a typed name to the edited item and refreshes suggestions. For example, " Bolt " stores
 * "Bolt" and searches with the untrimmed text, keeping three matches at most. Blank input stores
 * an empty name, disables save and clears suggestions, and repeating the stored name does nothing.
 */
package app.itemeditor

import base.callMaybe
import com.mivotor.invoices.data.entities.Item

internal class NameChangeCallback(
  private val viewModel: ItemEditorViewModel,
  private val query: String
) : (Item, Item) -> Unit {
  override fun invoke(item: Item, changedItem: Item) {
    val hasChanged = changedItem.name != query.trim()
    if (hasChanged) {
      changedItem.name = query.trim()
      viewModel.updateSaveState(changedItem)

      val hasContent = query.isNotBlank()

      when {
        hasContent -> viewModel.callMaybe(viewModel.searchItems.search(query)) { items ->
          viewModel.searchResults.postValue(items.take(3))
        }
        !hasContent -> viewModel.searchResults.postValue(emptyList())
      }
    }
  }
}
