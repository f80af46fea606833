/*
 * Events the edit-client view model posts to its screen through its events SingleEventLiveData.
 * The singleton events carry no data; ReloadEvent carries a text resource and ShowClientEvent
 * carries a client and a number.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Client

sealed class EditClientEvent {

    object ShowErrorEvent : EditClientEvent()

    class ReloadEvent(val textRes: Int) : EditClientEvent()

    /**
     * Posted when a save is requested from the fragment UI
     */
    object RequestSaveEvent : EditClientEvent()

    object CloseScreenEvent : EditClientEvent()

    object ShowDiscardDialogEvent : EditClientEvent()

    object ShowSavedMessageEvent : EditClientEvent()

    class ShowClientEvent(val client: Client?, val value: Int?) : EditClientEvent()

}
