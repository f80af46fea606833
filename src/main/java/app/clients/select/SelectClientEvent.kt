package app.clients.select

import com.mivotor.invoices.data.entities.Client

sealed class SelectClientEvent {

    object NavigateBackEvent : SelectClientEvent()
    object ResetEvent : SelectClientEvent()

    /**
     * The client may be null, so handlers must cope with no selection.
     */
    class ClientSelectedEvent(val client: Client?) : SelectClientEvent()

    class CreateClientEvent(
        val client: Client?,
        val docType: Int?,
    ) : SelectClientEvent()

}
