/*
 * On click, focuses the row's tvEditText if it is not yet focused, then asks the context to show
 * the keyboard.
 */
package ui.input

import android.content.Context
import android.view.View
import app.ui.util.showKeyboard
import saldo.invoice.app.R
import saldo.utils.view.ClearFocusEditText
import saldo.utils.view.OneLineEditRowWithPercentage

class PercentageFocusClickListener(private val percentageRow: OneLineEditRowWithPercentage, private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        if (! (percentageRow.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).isFocused)
            (percentageRow.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).requestFocus()

        // The keyboard is shown even when the field already had focus.
        context.showKeyboard()
    }
}
