/*
 * When invoked with any view, requests focus for the row's percentageView and ignores the clicked
 * view.
 */
package ui.input

import android.view.View
import saldo.utils.view.OneLineRowWithPercentage

class PercentageViewFocusClickHandler(private val percentageRow: OneLineRowWithPercentage) : (View) -> Unit {
    override fun invoke(p1: View) {
        percentageRow.percentageView.requestFocus()
    }
}
