/*
 * Closed set of client-list events. Selection and positioning events carry a DocumentClient, and
 * the index event carries an Int.
 */
package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient

sealed class ClientEvent {
    class ClientSelectedEvent(val client: DocumentClient) : ClientEvent()
    class ClientPositionedEvent(val client: DocumentClient, val position: Int) : ClientEvent()
    object ClientRefreshEvent : ClientEvent()
    object ClientAddEvent : ClientEvent()
    object ClientDeleteEvent : ClientEvent()
    object ClientEditEvent : ClientEvent()
    class ClientIndexEvent(val index: Int = -1) : ClientEvent()
    /**
     * The data-free events are singleton objects, except this one, which is created anew each
     * time.
     */
    class ClientClearedEvent : ClientEvent()
}
