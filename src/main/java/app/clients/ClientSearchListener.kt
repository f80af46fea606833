/*
 * Swaps the clients list to a search-filtered paged feed as the user types, and back to the full
 * list when the query is cleared. For each non-null query it detaches the previous feed from the
 * view model's mediator before attaching a new one, so one feed drives the list at a time.
 */
package app.clients

import androidx.lifecycle.asLiveData
import androidx.paging.Pager
import androidx.paging.cachedIn
import app.clients2.SearchClientsFactory
import app.clients2.SearchClientsFlow
import androidx.lifecycle.viewModelScope
import com.mivotor.invoices.ui.main.more.clients.ClientsListFragment
import kotlin.jvm.internal.Ref
import saldo.utils.view.simple_search_view.DefaultSearchListener

class ClientSearchListener(val owner: ClientsListFragment) : DefaultSearchListener() {

  override fun onQueryTextChange(query: String?): Boolean {
    owner.viewModel.run {
      //Replace Mediator Source with Search Query
      query?.let { searchQuery ->
        currentPagedData?.let { mediator.removeSource(it) }

        // A new flag is made for each query, so each search raises ListLoadedAction once, on its
        // first page.
        val firstLoadPending = Ref.BooleanRef()

        val pagingSource = SearchClientsFactory(findClients, searchQuery)
        val pager = Pager(findClients.getPagingConfig(), pagingSourceFactory = pagingSource)

        val liveData = SearchClientsFlow(pager.flow, findClients, searchQuery).asLiveData().cachedIn(viewModelScope)

        mediator.addSource(liveData, ClientsListObserver(this, firstLoadPending))

        currentPagedData = liveData
      }
    }

    return true
  }

  override fun onQueryTextCleared(): Boolean {
    owner.viewModel.loadClients()

    return true
  }
}
