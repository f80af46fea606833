/*
 * On choosing a payment type, stores that type on the payment, posts null to clear the shown
 * option list, and refreshes the type label.
 */
package app.payment.editor

import com.mivotor.invoices.ui.base.editor.edit_payment.EditPaymentBottomDialog

class PaymentTypeSelectHandler(

    private val dialog: EditPaymentBottomDialog,
) : (PaymentOptionItem) -> Unit {

    override fun invoke(item: PaymentOptionItem) {
        dialog.viewModel.apply {
            payment.type = item.type
            paymentOptions.postValue(null)
            updateTypeLabel()
        }
    }

}
