/*
 * Forwards a click on an option row to the listener of the adapter that owns the row.
 */
package app.payment.editor

import android.view.View

class OptionClickHandler(

    private val holder: PaymentOptionsAdapter.PaymentOptionViewHolder,
    private val item: PaymentOptionItem,
) : (View) -> Unit {

    override fun invoke(view: View) {
        holder.adapter.listener(item)
    }

}
