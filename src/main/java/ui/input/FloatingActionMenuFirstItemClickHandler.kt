/*
 * On click, passes 1 to the menu's callback, then toggles the menu.
 */
package ui.input

import android.view.View
import saldo.utils.view.FloatingActionMenu

class FloatingActionMenuFirstItemClickHandler(private val menu: FloatingActionMenu) : (View) -> Unit {
    override fun invoke(p1: View) {
        menu.callback.invoke(1)
        menu.toggle()
    }
}
