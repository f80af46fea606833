package app.payment.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog

class PaymentOptionsLoader(private val dialog: EditPaymentBottomDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.viewModel.run {
            // Shows the options with the current type checked, or hides them if they are shown
            val items = if (paymentOptions.value == null) {
                // Each item is rebuilt, and only entries whose type equals payment.type are
                // checked. If no type matches, none are checked.
                paymentOptionItems.map { PaymentOptionItem(it.name, it.type, it.type == payment.type) }
            } else null

            paymentOptions.postValue(items)
        }
    }

}
