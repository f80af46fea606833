/*
 * Forwards each boolean it receives to setActive on a OneLineRowWithDouble.
 */
package ui.input

import saldo.utils.view.OneLineRowWithDouble

class PercentageRowActiveSetter(private val row: OneLineRowWithDouble) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        row.setActive(active)
    }
}
