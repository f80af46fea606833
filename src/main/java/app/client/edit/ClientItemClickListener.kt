/*
 * Handles picking a client from an adapter list: the Client at the clicked position is published
 * to the edit view model.
 */
package app.client.edit

import android.view.View
import android.widget.AdapterView
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment

internal class ClientItemClickListener(private val fragment: EditClientFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val client = parent.getItemAtPosition(position) as Client
        fragment.viewModel.apply {
            // The original is stored as a copy, so edits made to the published instance do not
            // alter it.
            clientPair.originalClient = client.copy()
            publishClient(client)
        }
    }
}
