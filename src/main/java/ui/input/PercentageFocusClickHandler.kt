/*
 * On click, gives focus to the row's tvEditText unless it already has focus, then has the context
 * show the keyboard.
 */
package ui.input

import android.content.Context
import android.view.View
import app.ui.util.showKeyboard
import saldo.invoice.app.R
import saldo.utils.view.ClearFocusEditText
import saldo.utils.view.OneLineEditRowWithPercentage

class PercentageFocusClickHandler(private val percentageRow: OneLineEditRowWithPercentage, private val context: Context) : (View) -> Unit {
    override fun invoke(v: View) {
        // The isFocused check skips requestFocus when the field already holds focus.
        if (! (percentageRow.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).isFocused)
            (percentageRow.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).requestFocus()

        context.showKeyboard()
    }
}
