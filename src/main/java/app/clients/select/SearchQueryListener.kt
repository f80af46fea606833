package app.clients.select

import app.clients2.IssueDateClickEvent
import app.clients2.SelectClientsFactory
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment
import androidx.lifecycle.Transformations
import kotlin.jvm.internal.Ref
import androidx.paging.Pager
import saldo.utils.view.simple_search_view.DefaultSearchListener
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.liveData

class SearchQueryListener(
    private val fragment: SelectClientListFragment
) : DefaultSearchListener(){

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is ignored but still reported as handled.
        query?.let {
            fragment.viewModel.apply {
                // Every text change builds a fresh source. The previous one, if any, goes to removeSource
                // before it is replaced.
                currentSource?.let { resultLiveData.removeSource(it) }

                // The flag starts false for each new query and is shared with the observer.
                val ref = Ref.BooleanRef().apply { element = false }

                // Paged clients matching the query, mapped to list items and cached in the view model scope
                Transformations.map(
                    Pager(
                        findSelectClients.getPagingConfig(),
                        null,
                        SelectClientsFactory(findSelectClients, it)
                    ).liveData,
                    IssueDateClickEvent(findSelectClients)
                ).cachedIn(
                    viewModelScope
                ).also {
                    resultLiveData.addSource(it, ClientsResultObserver(this, ref))
                    // Kept so the next text change can pass it to removeSource.
                    currentSource = it
                }
            }
        }
        // Always true, so every change counts as handled.
        return true
    }

    override fun onQueryTextCleared(): Boolean {
        // Clearing reloads the unfiltered list instead of building a source for an empty query.
        fragment.viewModel.loadClients()
        return true
    }

}
