/*
 * Writes an amount entered in the payment editor into the shared payment, then recomputes the
 * dialog's checked state from the new amount.
 */
package app.payment.editor

import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog
import saldo.utils.entities.Money

class AmountChangeHandler(private val dialog: EditPaymentBottomDialog) : (Money) -> Unit {

    override fun invoke(amount: Money) {
        dialog.viewModel.run {
            payment.amount = amount
            updateAmountState()
        }
    }

}
