/*
 * Returns the flow to the CONFIRMATION step, refreshes the UI and clears loading, with a loading
 * delay of 0 instead of 3000.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel
import com.mivotor.invoices.ui.main.auth.AuthViewModel.AuthStep2

class ResetConfirmationAction(private val viewModel: AuthViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setStep(AuthStep2.CONFIRMATION)
        viewModel.updateUi()
        viewModel.loadingState.setValue(AuthState2.LoadingState(false))
        viewModel.setLoadingDelay(0)
    }
}
