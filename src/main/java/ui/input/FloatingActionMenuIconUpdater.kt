/*
 * When invoked, sets the main button's image to mainButtonIconRes.
 */
package ui.input

import saldo.utils.view.FloatingActionMenu

class FloatingActionMenuIconUpdater(private val menu: FloatingActionMenu) : () -> Unit {
    override fun invoke() {
        menu.mainButton.setImageResource(menu.mainButtonIconRes)
    }
}
