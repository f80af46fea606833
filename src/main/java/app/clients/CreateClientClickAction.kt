/*
 * Click handler for the create-client button: it logs the tap and asks the screen to open the
 * editor with no client.
 */
package app.clients

import android.view.View
import com.mivotor.invoices.ui.main.more.clients.ClientsListFragment

class CreateClientClickAction(
        val owner: ClientsListFragment
) : (View) -> Unit {
  /**
   *  Open Create Client Flow
   */
  override fun invoke(it: View) {
    with(owner.viewModel) {
      analyticsCore.sendEvent("clients_list_create_client_clicked")
      events.postValue(ClientsListAction.EditClientAction(null))
    }
  }
}
