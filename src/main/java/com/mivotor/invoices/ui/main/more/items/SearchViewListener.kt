package com.mivotor.invoices.ui.main.more.items

import app.ui.util.hideKeyboardFromFragment
import saldo.utils.view.simple_search_view.EmptySearchListener

/**
 * Opening and closing of the items search. Closing hides the keyboard and gives the bars back
 * the look of the list's scroll position, which the search left alone while it was open.
 */
class SearchViewListener(private val fragment: ItemsListFragment) : EmptySearchListener() {
    override fun onSearchViewClosed() {
        fragment.hideKeyboardFromFragment()
        fragment.updateToolbarStyle(fragment.atTop)
    }
}
