/*
 * On a click of the date field, hides the amount input's keyboard first, then emits the payment's
 * current creation time as a date-selection action.
 */
package app.payment.editor

import android.view.View
import app.ui.util.hideKeyboard
import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog
import saldo.invoice.app.R
import saldo.utils.view.PriceEditText

class DateFieldClickHandler(private val dialog: EditPaymentBottomDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.requireView().findViewById<PriceEditText>(R.id.etAmount).hideKeyboard()

        dialog.viewModel.run {
            actionEvents.setValue(PaymentAction.DateSelectedAction(payment.createdAt))
        }
    }

}
