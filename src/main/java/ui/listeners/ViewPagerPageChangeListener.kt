package ui.listeners

import androidx.viewpager.widget.ViewPager

/**
 * Page change listener that forwards each event to its lambda; a null lambda ignores that event.
 */
class ViewPagerPageChangeListener(
    private val onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)?,
    private val onPageSelected: ((position: Int) -> Unit)?,
    private val onPageScrollStateChanged: ((state: Int) -> Unit)?
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChanged?.invoke(state)
    }
}
