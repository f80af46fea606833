/*
 * On click, passes 2 to the menu's callback, then toggles the menu.
 */
package ui.input

import android.view.View
import saldo.utils.view.FloatingActionMenu

class FloatingActionMenuSecondItemClickHandler(private val menu: FloatingActionMenu) : (View) -> Unit {
    override fun invoke(p1: View) {
        menu.callback.invoke(2)
        menu.toggle()
    }
}
