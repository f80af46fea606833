/*
 * Passes each boolean it receives straight to the percentage row's setActive.
 */
package ui.input

import saldo.utils.view.OneLineRowWithPercentage

class PercentageRowActiveBinder(private val percentageRow: OneLineRowWithPercentage) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        percentageRow.setActive(active)
    }
}
