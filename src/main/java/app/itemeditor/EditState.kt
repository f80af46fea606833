package app.itemeditor

import com.mivotor.invoices.data.entities.Item

/**
 * Editor events. Remove carries the message to show and ItemSelected carries the chosen item.
 */
sealed class EditState {
    object Confirm : EditState()
    object Cancel : EditState()
    object Idle : EditState()
    object Close : EditState()
    class Remove(val textRes: Int) : EditState()
    class ItemSelected(val item: Item) : EditState()
}
