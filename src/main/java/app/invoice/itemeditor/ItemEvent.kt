package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

sealed class ItemEvent {
    class ItemSelected(val item: DocumentItem) : ItemEvent()
    /**
     * Count is nullable, so every handler of this event must cope with null.
     */
    class QuantitySet(val count: Int?) : ItemEvent()
    class ItemMoved(val item: DocumentItem, val position: Int) : ItemEvent()
    object Refresh : ItemEvent()
    object Save : ItemEvent()
    object Cancel : ItemEvent()

    companion object {
        /** A new item left unchanged: the editor closes. */
        val Close: ItemEvent get() = Refresh

        /** A new item with changes: the editor asks whether to discard them. */
        val ShowDiscardDialog: ItemEvent get() = Save
    }

}
