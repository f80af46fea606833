/*
 * Forwards bank-account text edits to the fragment's view model. Each edit is stored under
 * "Bank_account" and posted as an OpenLink event on bankAccountEvents.
 */
package app.payment2

import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class BankAccountTextChangeListener(private val fragment: PaymentOptionsFragment) : (CharSequence?, Int, Int, Int) -> Unit{
    override operator fun invoke(text: CharSequence?, start: Int, before: Int, count: Int) {
        val row = fragment.findViewCached<OneLineEditRow>(R.id.rowBankAccount)
        // Edits that arrive while the row lacks focus are ignored entirely.
        if (row.isFocused) {
            val viewModel = fragment.viewModel
            val payload = text?.toString()
            viewModel.updatePaymentOption("Bank_account", payload)
            viewModel.bankAccountEvents.postValue(ScreenEvent.OpenLink(payload))
        }
    }
}
