/*
 * Switches the auth flow to the CONFIRMATION step, refreshes the UI, logs that the code screen was
 * shown, clears loading and sets a 3000 loading delay.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel
import com.mivotor.invoices.ui.main.auth.AuthViewModel.AuthStep2

class ConfirmationStartAction(private val viewModel: AuthViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setStep(AuthStep2.CONFIRMATION)
        viewModel.updateUi()
        viewModel.analyticsCore.sendEvent("sign_in_email_confirmation_code_shown")
        viewModel.loadingState.setValue(AuthState2.LoadingState(false))
        viewModel.setLoadingDelay(3000)
    }
}
