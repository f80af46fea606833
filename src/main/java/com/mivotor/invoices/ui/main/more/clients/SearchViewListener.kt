package com.mivotor.invoices.ui.main.more.clients

import app.clients.ListState
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.EmptySearchListener

/**
 * While searching, the bars take the surface colour, the create button slides away and the list
 * keeps only the small vertical margin below it; closing the search puts all three back.
 */
class SearchViewListener(private val fragment: ClientsListFragment) : EmptySearchListener() {

    override fun onSearchViewShown() = with(fragment.viewModel) {
        headerItem.setValue(ListState.PositionState(R.attr.appColorSurface))
        newClientItem.setValue(ListState.FlagState(false))
        searchItem.setValue(ListState.IndexState(ctx.resources.getDimension(R.dimen.vertical_margin).toInt()))
    }

    override fun onSearchViewClosed() = with(fragment.viewModel) {
        headerItem.setValue(ListState.PositionState(R.attr.appColorBackground))
        newClientItem.setValue(ListState.FlagState(true))
        searchItem.setValue(ListState.IndexState(ctx.resources.getDimension(R.dimen.bottom_margin).toInt()))
    }
}

/** Smoothly scrolls the client list back to its first row. */
class ScrollToTopRunnable(private val fragment: ClientsListFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvClients)?.smoothScrollToPosition(0)
    }
}
