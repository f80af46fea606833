/*
 * On a click of the amount field, emits the current payment as a one-off loaded action and then
 * hides the keyboard of the amount input.
 */
package app.payment.editor

import android.view.View
import app.ui.util.hideKeyboard
import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog
import saldo.invoice.app.R
import saldo.utils.view.PriceEditText

class AmountFieldClickHandler(private val dialog: EditPaymentBottomDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.viewModel.run {
            actionEvents.setValue(PaymentAction.PaymentLoadedAction(payment))
            dialog.requireView().findViewById<PriceEditText>(R.id.etAmount).hideKeyboard()
        }
    }

}
