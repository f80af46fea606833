/*
 * Requests focus for the row's doubleView; the clicked view is ignored.
 */
package ui.input

import android.view.View
import saldo.utils.view.OneLineRowWithDouble

class DoubleViewFocusClickHandler(private val row: OneLineRowWithDouble) : (View) -> Unit {
    override fun invoke(p1: View) {
        row.doubleView.requestFocus()
    }
}
