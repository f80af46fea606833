/*
 * Stores a date picked for the payment as epoch milliseconds in the shared payment, then refreshes
 * the formatted date label.
 */
package app.payment.editor

import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog
import org.joda.time.DateTime

class PaymentDateChangeHandler(private val dialog: EditPaymentBottomDialog) : (DateTime) -> Unit {

    override fun invoke(date: DateTime) {
        dialog.viewModel.run {
            payment.createdAt = date.millis
            updateDateLabel()
        }
    }

}
