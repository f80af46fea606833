/*
 * Forwards each boolean it receives to the price row's setActive.
 */
package ui.input

import saldo.utils.view.OneLineRowWithPrice

class PriceRowActiveSetter(private val priceRow: OneLineRowWithPrice) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        priceRow.setActive(active)
    }
}
