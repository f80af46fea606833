/*
 * Ties the search field to the view model: each typed query sets the empty message and posts
 * search results into itemsData, and clearing reloads the full list.
 */
package app.items.list

import app.rx.events.collect
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment
import saldo.utils.view.simple_search_view.DefaultSearchListener

class SearchQueryListener(private val fragment: ItemsListFragment) : DefaultSearchListener() {
	override fun onQueryTextChange(query: String?): Boolean {
		if (query != null) {
			fragment.viewModel.apply {
				// An empty query counts as no search.
				setEmptyState(query.isNotEmpty())
				collect(searchItems.search(query)) {
					itemsData.postValue(it)
				}
			}
		}
		return true
	}
	
	override fun onQueryTextCleared(): Boolean {
		fragment.viewModel.apply {
			setEmptyState(false)
			loadItems()
		}
		return true
	}
}
