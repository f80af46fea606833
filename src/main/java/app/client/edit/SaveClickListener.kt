/*
 * Handles the save button. It first sends a click analytics event, then compares the original and
 * current client from the view model's client pair. An invalid email raises an error state. An
 * unchanged client that did not come from the contact book just closes the screen. Any other
 * client is checked against the repository before it may be saved, and the save result picks which
 * event or finish step follows.
 */
package app.client.edit

import base.callSingle
import android.view.View
import app.attrs2.isInvalidEmail
import app.invoice.document.QueryCallable
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment
import io.reactivex.Single

internal class SaveClickListener(private val fragment: EditClientFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.apply {
            analyticsCore.sendEvent("client_save_clicked", SaveClickedParams(this))
            saveClientPair(clientPair) { original, current ->
                when {
                    isInvalidEmail(current.email) -> errorData.setValue(EditClientState.ToggleState(true))
                    // When fromContactBook is true, even an unchanged client goes on to the save
                    // path.
                    current == original && !fromContactBook -> finishAfterSave()
                    else -> {
                        // QueryCallable runs with the repository and the client id, and only a
                        // result other than true reaches the save below.
                        val saveSingle = Single.fromCallable(QueryCallable<Boolean>(clientRepository, current.id))
                            .flatMap { hasBeenSelected ->
                                if (hasBeenSelected == true) {
                                    // Not saved while draft invoices still use this client
                                    Single.just(null)
                                } else {
                                    // As in ClientSyncUpdater, syncState is reset to 0 and
                                    // updatedAt is stamped right before saving.
                                    current.run {
                                        syncState = 0
                                        updatedAt = System.currentTimeMillis()
                                    }
                                    saveClient.clientFlow(current)
                                }
                            }
                        callSingle(saveSingle) { client, _ ->
                            when {
                                // A new client opened with a document type in the saved state is
                                // shown for that type instead of closing the screen. This case is
                                // tested first, so it wins over the null check below.
                                savedState.get<Any>("Editor.DOC_TYPE_EXTRA") as Int? != null
                                        && isNewClient ->
                                    events.setValue(
                                        EditClientEvent.ShowClientEvent(
                                            client,
                                            savedState.get<Any>("Editor.DOC_TYPE_EXTRA") as Int?
                                        )
                                    )
                                client == null ->
                                    events.setValue(EditClientEvent.ShowSavedMessageEvent)
                                else -> {
                                    logClientSaved()
                                    finishAfterSave()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
