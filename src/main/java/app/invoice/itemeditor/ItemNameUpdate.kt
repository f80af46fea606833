/*
 * Applies a typed name to the edited item: a changed name is trimmed, stored and revalidated, then
 * searched for, or clears the suggestions when blank.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class ItemNameUpdate(
        val viewModel : DocumentItemEditorViewModel,
        val name: String) :
        (DocumentItem, DocumentItem) -> Unit
{
    override fun invoke(initialItem: DocumentItem, updatedItem: DocumentItem) {
        val trimmed = name.trim()
        // Compares the trimmed text, so " Bolt" against a stored "Bolt" changes nothing.
        if(updatedItem.itemName != trimmed) {
            updatedItem.itemName = trimmed
            viewModel.updateValidationState(updatedItem)
            if (name.isNotBlank()) {
                viewModel.run {
                    callMaybe(searchItems.search(trimmed), SearchResultsConsumer(this@ItemNameUpdate))
                }
            } else if(name.isBlank()) viewModel.itemsStream.value = emptyList()
        }
    }

}
