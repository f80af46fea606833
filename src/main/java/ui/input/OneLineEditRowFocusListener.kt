/*
 * Passes focus changes on to the row's own focus listener first, then on gaining focus marks the
 * row root pressed and clears it 50 ms later.
 */
package ui.input

import android.view.View
import android.widget.LinearLayout
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class OneLineEditRowFocusListener(
    private val row: OneLineEditRow
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        row.focusListener?.onFocusChange(view, hasFocus)

        // Losing focus only forwards the event; the delayed reset uses a nullable cast, so a
        // missing root is skipped.
        if (hasFocus) {
            (row.findCachedViewById(R.id.vRoot) as LinearLayout).isPressed = true
            (row.findCachedViewById(R.id.vRoot) as LinearLayout).postDelayed(
                {
                    (row.findCachedViewById(R.id.vRoot) as LinearLayout?)?.isPressed = false
                },
                50
            )
        }
    }
}
