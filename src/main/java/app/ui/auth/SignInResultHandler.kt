/*
 * Handles a Boolean result and an optional error: it logs any error, sets a 3000 loading delay,
 * then sets the chosen step and refreshes the UI.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel
import com.mivotor.invoices.ui.main.auth.AuthViewModel.AuthStep2
import app.attrs2.logError

class SignInResultHandler(private val viewModel: AuthViewModel) : (Boolean?, Throwable?) -> Unit {
    override fun invoke(authResult: Boolean?, e: Throwable?) {
        logError(e)
        viewModel.setLoadingDelay(3000)
        // Only true leads to CONFIRMATION; false or null, including a failure with a null result,
        // leads to EMAIL and logs two analytics events.
        val nextStep: AuthStep2 = if (authResult == true) {
            AuthStep2.CONFIRMATION
        } else {
            viewModel.analyticsCore.sendEvent("sign_in_option_chosen", EmailProviderParams)
            viewModel.analyticsCore.sendEvent("sign_in_email_shown")
            AuthStep2.EMAIL
        }
        viewModel.setStep(nextStep)
        viewModel.updateUi()
    }
}
