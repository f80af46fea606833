/*
 * Sets the toolbar elevation while search is open: 0 when the ToggleEvent is enabled, otherwise 4
 * dp in pixels. owner must be a NavEvent.ToggleEvent, or the cast throws.
 */
package app.main

import app.ui.util.dpToPx
import databinding.MainBinding

class SearchElevationUpdater(
    private val owner: NavEvent
) : (MainBinding) -> Unit {
    override fun invoke(it: MainBinding) {
        if (it.searchView.isSearchOpen) {
            it.mainToolbar.elevation =
                if ((owner as NavEvent.ToggleEvent).enabled) 0F else 4.dpToPx().toFloat()
        }
    }
}
