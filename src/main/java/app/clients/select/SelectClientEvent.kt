package app.clients.select

import com.mivotor.invoices.data.entities.Client

sealed class SelectClientEvent {

    object NavigateBackEvent : SelectClientEvent()
    object ResetEvent : SelectClientEvent()
    /** Sent with the first page of each (re)load, so the list scrolls back to the top. */
    object ResetEventEndpoint : SelectClientEvent()

    /**
     * The client may be null, so handlers must cope with no selection.
     */
    class ClientSelectedEvent(val client: Client?) : SelectClientEvent()

    class CreateClientEvent(
        val client: Client?,
        val docType: Int?,
    ) : SelectClientEvent()

}
