/*
 * Forwards focus changes to the percentage row's focus listener, then on gaining focus briefly
 * marks the row root pressed, resetting it after 50 ms.
 */
package ui.input

import android.view.View
import android.widget.LinearLayout
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRowWithPercentage

class OneLineEditRowWithPercentageFocusListener(
    private val percentageRow: OneLineEditRowWithPercentage
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        percentageRow.focusListener?.onFocusChange(view, hasFocus)

        // Losing focus only forwards the event. The reset runs after a delay and casts to a
        // nullable type, so a root that cannot be found then is skipped.
        if (hasFocus) {
            (percentageRow.findCachedViewById(R.id.vRoot) as LinearLayout).isPressed = true
            (percentageRow.findCachedViewById(R.id.vRoot) as LinearLayout).postDelayed(
                {
                    (percentageRow.findCachedViewById(R.id.vRoot) as LinearLayout?)?.isPressed = false
                },
                50
            )
        }
    }
}
