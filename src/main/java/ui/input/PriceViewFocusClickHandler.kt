/*
 * Requests focus for the row's priceView; the view argument is ignored.
 */
package ui.input

import android.view.View
import saldo.utils.view.OneLineRowWithPrice

class PriceViewFocusClickHandler(private val priceRow: OneLineRowWithPrice) : (View) -> Unit {
    override fun invoke(p1: View) {
        priceRow.priceView.requestFocus()
    }
}
