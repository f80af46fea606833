package app.client.edit

import app.analytics.AttributeMap

/**
 * Attributes of the "client_saved" event: whether the client was new and whether it came from
 * the device contacts.
 */
class ClientEditorArgs(
    private val isNewClient: Boolean,
    private val fromContactBook: Boolean,
) : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map.put("is_new", isNewClient)
        map.put("from_contact_book", fromContactBook)
    }
}
