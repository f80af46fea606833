package com.mivotor.invoices.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ScrolledFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null
    /**
     * Starts true because a freshly shown list is assumed to be at the top.
     */
    var atTop = true

    override fun clearViews() = Unit

    abstract fun getRecyclerViewId(): Int
    abstract fun updateToolbarStyle(atTop: Boolean)
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()

        // Adds the toolbar scroll listener once the view exists; onStop removes it.
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()

        // Removes the toolbar scroll listener; onStart adds it again.
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(getRecyclerViewId())
    }

    // Leaving the top counts only while the user drags, so programmatic scrolls do not flip
    // the toolbar. Returning counts whenever nothing remains above, whatever the scroll state.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Check if scrolled down
                if (atTop && recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    atTop = false
                    updateToolbarStyle(atTop)
                } else if (!atTop && !recyclerView.canScrollVertically(-1)) {
                    // Check if scrolled up to the top
                    atTop = true
                    updateToolbarStyle(atTop)
                }
            }
    }
}
