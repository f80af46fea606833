/*
 * Toggles a floating action menu on click. From state 0 it reports -1, sets state 1, swaps the
 * toggle icon, animates four items and shows the hiders. From state 1 it reports 0 and closes. Any
 * other state does nothing.
 */
package ui.input

import android.view.View
import saldo.utils.view.FloatingActionMenu

class FloatingActionMenuToggleCallback(private val menu: FloatingActionMenu) : (View) -> Unit {
    override fun invoke(view: View) {
        with(menu) {
            // state 0: menu closed, state 1: menu opened
            when (state) {
                0 -> {
                    callback.invoke(-1)
                    state = 1
                    toggleButton.setImageResource(toggleIconRes)

                    // The first item gets 0.8 while the other three get 1.
                    firstItem.animateItem(0.8f)
                    secondItem.animateItem(1f)
                    thirdItem.animateItem(1f)
                    fourthItem.animateItem(1f)

                    mainHider.show()

                    // The secondary hider is shown only when the menu has one.
                    if (hasSecondary) {
                        secondaryHider.show()
                    }
                }
                1 -> {
                    callback.invoke(0)
                    close()
                }
            }
        }
    }
}
