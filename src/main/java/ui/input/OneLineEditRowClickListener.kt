/*
 * Clicking anywhere on the row focuses its inner edit text if it is not yet focused, then opens
 * the keyboard, so the whole row works as a tap target.
 */
package ui.input

import android.content.Context
import android.view.View
import app.ui.util.showKeyboard
import saldo.invoice.app.R
import saldo.utils.view.ClearFocusEditText
import saldo.utils.view.OneLineEditRow

class OneLineEditRowClickListener(
    private val row: OneLineEditRow,
    private val context: Context
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (!(row.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).isFocused) {
            (row.findCachedViewById(R.id.tvEditText) as ClearFocusEditText).requestFocus()
        }

        context.showKeyboard()
    }
}
