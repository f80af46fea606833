/*
 * Handles the save button. After hiding the keyboard, it logs a finish or a save analytics event,
 * depending on onboarding mode. Onboarding then runs SavePaymentOptionsAction, and any other mode
 * runs PaymentOptionsLoader, each through executeSilently.
 */
package app.payment2

import android.view.View
import app.ui.util.hideKeyboardFromFragment
import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment

class OnSaveClickListener(private val fragment: PaymentOptionsFragment) : (View) -> Unit {
    override fun invoke(sender: View) {
        fragment.hideKeyboardFromFragment()

        val viewModel = fragment.viewModel

        when {
            viewModel.isOnboarding -> {
                viewModel.analyticsCore.sendEvent("payment_options_list_finish_clicked")
                // If PayPal is not empty, its payload is posted on payPalEvents with flag true
                // instead, and this click neither saves nor loads.
                if (!viewModel.isPayPalEmpty()) {
                    viewModel.payPalEvents.postValue(
                        ScreenEvent.MessageWithFlag(viewModel.paymentOptions["Pay_pal"]?.payload, true))
                } else {
                    viewModel.executeSilently { SavePaymentOptionsAction(viewModel)() }
                }
            }
            else -> {
                viewModel.analyticsCore.sendEvent("payment_options_list_save_clicked")
                if (!viewModel.isPayPalEmpty()) {
                    viewModel.payPalEvents.postValue(
                        ScreenEvent.MessageWithFlag(viewModel.paymentOptions["Pay_pal"]?.payload, true))
                } else {
                    viewModel.executeSilently { PaymentOptionsLoader(viewModel).load() }
                }
            }
        }
    }
}
