/*
 * Forwards each paged emission of a search feed into the view model's mediator.
 */
package app.clients

import androidx.lifecycle.Observer
import androidx.paging.PagingData
import app.clients.select.ClientsListItem
import kotlin.jvm.internal.Ref

class ClientsListObserver(
    val owner: ClientsListViewModel,
    val firstLoadPending: Ref.BooleanRef
) : Observer<PagingData<ClientsListItem>> {

  override fun onChanged(it: PagingData<ClientsListItem>?) {

    owner.mediator.value = it

    // The flag starts false, so only the first emission raises ListLoadedAction.
    if (!firstLoadPending.element) {
      owner.events.setValue(ClientsListAction.ListLoadedAction)
      firstLoadPending.element = true
    }
  }
}
