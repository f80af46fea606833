/*
 * On click, toggles the menu, whichever view was clicked.
 */
package ui.input

import android.view.View
import saldo.utils.view.FloatingActionMenu

class FloatingActionMenuToggleClickHandler(private val menu: FloatingActionMenu) : (View) -> Unit {
    override fun invoke(p1: View) {
        menu.toggle()
    }
}
