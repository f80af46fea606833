package app.clients.select

import app.clients2.IssueDateClickEvent
import app.clients2.SelectClientsFactory
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment
import livedata.d0_2
import app.ui.flow.d_2
import kotlin.jvm.internal.Ref
import paging.e1_2
import paging.o1_2
import saldo.utils.view.simple_search_view.DefaultSearchListener

class SearchQueryListener(
    private val fragment: SelectClientListFragment
) : DefaultSearchListener(){

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is ignored but still reported as handled.
        query?.let {
            fragment.viewModel.apply {
                // Every text change builds a fresh source. The previous one, if any, goes to n
                // before it is replaced.
                currentSource?.let { resultLiveData.n(it) }

                // The flag starts false for each new query and is shared with the observer.
                val ref = Ref.BooleanRef().apply { element = false }

                // Paged clients matching the query, mapped to list items and cached in the view model scope
                o1_2.a(
                    d0_2.a(
                        o1_2.b(
                            e1_2(
                                findSelectClients.configProvider.getConfig(),
                                null,
                                SelectClientsFactory(findSelectClients, it)
                            )
                        ),
                        IssueDateClickEvent(findSelectClients)
                    ),
                    d_2.g(this)
                ).also {
                    resultLiveData.m(it, ClientsResultObserver(this, ref))
                    // Kept so the next text change can pass it to n.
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
