/*
 * Stores text typed into the PayPal row under "Pay_pal" and posts it on payPalEvents as a
 * MessageWithFlag, without the explicit true flag that the save listener passes.
 */
package app.payment2

import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class PayPalTextChangeListener(private val fragment: PaymentOptionsFragment) : (CharSequence?, Int, Int, Int) -> Unit {
    override operator fun invoke(text: CharSequence?, start: Int, before: Int, count: Int) {
        val row = fragment.findViewCached<OneLineEditRow>(R.id.rowPayPal)
        // Only focused edits count, and "Pay_pal" is the key whose payload the save listener
        // posts.
        if (row.isFocused) {
            val viewModel = fragment.viewModel
            val payload = text?.toString()
            viewModel.updatePaymentOption("Pay_pal", payload)
            viewModel.payPalEvents.postValue(ScreenEvent.MessageWithFlag(payload))
        }
    }
}
