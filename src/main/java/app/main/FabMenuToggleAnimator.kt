/*
 * Switches the floating action menu between its two layouts according to the flag given at
 * construction, driving a 56 dp value in pixels through a 120 ms ValueAnimator whose updates go to
 * a collapse or expand listener. A null flag leaves the menu untouched.
 */
package app.main

import android.animation.ValueAnimator
import databinding.MainBinding
import ui.input.FloatingActionMenuIconUpdater
import ui.input.VoidAction
import app.ui.util.dpToPx

class FabMenuToggleAnimator(private val expanded: Boolean?) :
    (MainBinding) -> Unit {
    override fun invoke(binding: MainBinding) {
        // true collapses: state is set to 2, all three buttons hide and all four labels fade;
        // false shows only the first button and calls restore before expanding.
        when (expanded) {
            true -> {
                binding.floatingActionMenu.run {
                    state = 2
                    firstButton.hide()
                    secondButton.hide()
                    thirdButton.hide()
                    fadeOut(firstLabel, VoidAction)
                    fadeOut(secondLabel, VoidAction)
                    fadeOut(thirdLabel, VoidAction)
                    // Unlike the other three labels, whose fades take the no-op VoidAction, the
                    // main label's fade is given an icon updater bound to this menu.
                    fadeOut(mainLabel, FloatingActionMenuIconUpdater(this))
                    // Runs from 56 dp in pixels down to 0; the expand branch runs the same range
                    // from 0 up, with the same 120 ms duration.
                    ValueAnimator.ofInt(56.dpToPx(), 0).run {
                        duration = 120L
                        addUpdateListener(FabCollapseListener(binding))
                        start()
                    }
                }
            }
            false -> {
                binding.floatingActionMenu.run {
                    firstButton.show()
                    restore()
                    ValueAnimator.ofInt(0, 56.dpToPx()).run {
                        duration = 120L
                        addUpdateListener(FabExpandListener(binding))
                        start()
                    }
                }
            }
            else -> Unit
        }
    }
}
