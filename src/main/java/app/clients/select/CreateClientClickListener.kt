package app.clients.select

import android.view.View
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment

class CreateClientClickListener(
    private val fragment: SelectClientListFragment
) : (View) -> Unit{

    override fun invoke(view: View) = with(fragment.viewModel) {
        analyticsCore.logEvent("clients_list_for_doc_create_client_clicked")
        eventQueue.k(
            SelectClientEvent.CreateClientEvent(
                client = null,
                docType = this.savedState.a["Editor.DOC_TYPE_EXTRA"] as Int?
            )
        )
    }

}
