/*
 * Makes a row click act like a tap on its inner edit text, but only while that field is enabled; a
 * disabled field gets neither focus nor keyboard.
 */
package ui.input

import android.content.Context
import android.view.View
import app.ui.util.showKeyboard
import saldo.invoice.app.R
import saldo.utils.view.ClearFocusEditText
import saldo.utils.view.OneLineEditRow

class OneLineEditRowEnabledClickListener(
    private val row: OneLineEditRow,
    private val context: Context
) : (View) -> Unit {

    override fun invoke(view: View) {
        when {
            (row.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).isEnabled -> {
                if (!(row.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).isFocused) {
                    (row.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).requestFocus()
                }

                // The keyboard opens even when the field already had focus.
                context.showKeyboard()
            }
        }
    }
}
