/*
 * Holds the clients list state: a mediator LiveData carrying paged items from one attached source,
 * plus a single-event stream of ClientsListAction for the screen. loadClients attaches the
 * full-list feed, and the search listener swaps in search feeds; each first detaches the source
 * recorded in currentPagedData. Construction logs an analytics event and then loads the full list.
 */
package app.clients

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.Analytics
import app.analytics.NoOpProperties
import app.base.SyncScheduler
import app.clients.select.ClientsListItem
import app.clients2.ClientSaveUseCase
import app.clients2.ClientsPagingConfig
import app.clients2.GetClientsFactory
import app.clients2.GetClientsFlow
import app.clients2.GetClientsUseCase
import app.rx.events.SingleEventLiveData

class ClientsListViewModel(
    val ctx: Context,
    val getClients: GetClientsUseCase,
    val findClients: ClientsPagingConfig,
    val saveClient: ClientSaveUseCase,
    val analyticsCore: Analytics,
) : SyncScheduler<ClientsListAction>() {

  init {
    analyticsCore.sendEvent("clients_list_shown", NoOpProperties.instance)
  }

  /**
   * Sources added here start emitting only once the screen observes mediator, because a
   * MediatorLiveData subscribes to its sources only while it is active.
   */
  val mediator by lazy { MediatorLiveData<PagingData<ClientsListItem>>() }
  val events by lazy { SingleEventLiveData<ClientsListAction>() }

  val headerItem by lazy { MutableLiveData<ListState>() }
  val newClientItem by lazy { MutableLiveData<ListState>() }
  val searchItem by lazy { MutableLiveData<ListState>() }
  val placeholderItem by lazy { MutableLiveData<ListState>() }
  val separatorItem by lazy { MutableLiveData<ListState>() }

  /**
   * Reading the lazy delegates here creates all five LiveData objects at construction.
   */
  val listItems: List<MutableLiveData<ListState>> = listOf(
      headerItem,
      newClientItem,
      searchItem,
      placeholderItem,
      separatorItem
  )

  /**
   * The feed currently attached to mediator; it is kept so the next load or search can detach it.
   */
  var currentPagedData: LiveData<PagingData<ClientsListItem>>? = null

  init {
    loadClients()
  }

  fun loadClients() {
    this.currentPagedData?.let { mediator.removeSource(it) }

    // The observer below captures this flag, and each call gets its own, so every reload raises
    // ListLoadedAction once.
    var firstLoadPending = false

    val pagingSource = GetClientsFactory(getClients)
    val pager = Pager(getClients.getPagingConfig(), pagingSourceFactory = pagingSource)

    val liveData = GetClientsFlow(pager.flow, getClients).asLiveData().cachedIn(viewModelScope)
    mediator.addSource(liveData, object : Observer<PagingData<ClientsListItem>> {
      override fun onChanged(it: PagingData<ClientsListItem>?) {
        mediator.value = it

        if (!firstLoadPending) {
          this@ClientsListViewModel.events.setValue(ClientsListAction.ListLoadedAction)
          firstLoadPending = true
        }
      }
    })
    currentPagedData = liveData
  }

  fun onRetry() {
    enqueueSync(ctx)
  }

}
