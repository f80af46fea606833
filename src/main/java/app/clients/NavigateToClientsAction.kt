/*
 * Click handler that posts ReturnToListAction; postValue delivers it on the main thread even when
 * called from another thread.
 */
package app.clients

import android.view.View
import com.mivotor.invoices.ui.main.more.clients.ClientsListFragment

class NavigateToClientsAction(val owner: ClientsListFragment) : (View) -> Unit {

  override operator fun invoke(it: View) {
    owner.viewModel.events.postValue(ClientsListAction.ReturnToListAction)
  }
}
