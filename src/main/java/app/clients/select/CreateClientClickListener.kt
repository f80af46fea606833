/*
 * Click handler that logs an analytics event, then queues a create-client event with no client and
 * the document type taken from the view model's saved state, null when absent.
 */
package app.clients.select

import android.view.View
import app.analytics.logEvent
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment

class CreateClientClickListener(
    private val fragment: SelectClientListFragment
) : (View) -> Unit{

    override fun invoke(view: View) = with(fragment.viewModel) {
        analyticsCore.logEvent("clients_list_for_doc_create_client_clicked")
        eventQueue.setValue(
            SelectClientEvent.CreateClientEvent(
                client = null,
                docType = this.savedState.get<Any>("Editor.DOC_TYPE_EXTRA") as Int?
            )
        )
    }

}
