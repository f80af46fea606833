/*
 * Mirrors the search text into the main view model's message value as the user types or clears the
 * query.
 */
package app.main

import saldo.utils.view.simple_search_view.DefaultSearchListener

class SearchQueryListener(private val host: MainBindingInitializer) :
    DefaultSearchListener() {
    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is skipped and the last message stays; clearing writes an empty string
        // instead.
        query?.let {
            host.fragment.mainViewModel.message.setValue(it)
        }
        return true
    }

    override fun onQueryTextCleared(): Boolean {
        host.fragment.mainViewModel.message.setValue("")
        return true
    }
}
