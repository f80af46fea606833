package app.client.editor

import com.mivotor.invoices.data.entities.DocumentClient
import saldo.invoice.app.R

// The names under which the client screens read the editor's state and events.

val ClientEditorViewModel.events get() = getEvents()

/** The client as it was handed in. */
val ClientEditorViewModel.DocumentClientPair.original: DocumentClient? get() = originalClient

/** The client as edited so far. */
val ClientEditorViewModel.DocumentClientPair.edited: DocumentClient? get() = currentClient

/** The client being edited; a client picked from the suggestions replaces it. */
var ClientEditorViewModel.DocumentClientPair.client: DocumentClient?
    get() = currentClient
    set(value) {
        currentClient = value
    }

/** The message shown when the client was cleared. */
val ClientEvent.ClientClearedEvent.textRes: Int get() = R.string.text_unknown_error
