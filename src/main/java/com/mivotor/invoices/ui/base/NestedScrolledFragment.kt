package com.mivotor.invoices.ui.base

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView

abstract class NestedScrolledFragment : BaseFragment() {
    var scrollView: NestedScrollView? = null
    var atTop = true

    override fun clearViews() = Unit

    abstract fun getScrollViewId(): Int
    abstract fun onAtEdgeChanged(atTop: Boolean)

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = view.findViewById(getScrollViewId())
        // atTop changes only on a transition, so onAtEdgeChanged fires once per change rather than
        // on every scroll event. Leaving the top is detected when content lies above, and the
        // return when nothing remains above.
        scrollView?.setOnScrollChangeListener { _: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // Check if scrolled down
            if (atTop && scrollView?.canScrollVertically(-1) == true) {
                atTop = false
                onAtEdgeChanged(false)
            } else if (!atTop && scrollView?.canScrollVertically(-1) != true) {
                // Check if scrolled up to the top
                atTop = true
                onAtEdgeChanged(true)
            }
        }
    }
}
