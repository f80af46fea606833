package ui.listeners

import androidx.viewpager.widget.ViewPager

/**
 * Every callback defaults to null. The built listener is passed to c and that same instance is
 * returned, so the caller holds the exact object handed over.
 */
fun ViewPager.addOnPageChangeListener(
    /**
     * @param position Position index of the first page currently being displayed.
     * Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset Value from  [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null,
    /**
     * @param position Position index of the new selected page.
     */
    onPageSelected: ((position: Int) -> Unit)? = null,
    onPageScrollStateChanged: ((state: Int) -> Unit)? = null
): ViewPager.OnPageChangeListener {
    val listener = ViewPagerPageChangeListener(onPageScrolled, onPageSelected, onPageScrollStateChanged)

    addOnPageChangeListener(listener)
    return listener
}
