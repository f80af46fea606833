/*
 * Same steps as ShowErrorAndReset: loading is switched off, then a ShowError event carries the
 * error handler's message for the throwable.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel

class ShowErrorOnFailure(private val viewModel: AuthViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loadingState.setValue(AuthState2.LoadingState(false))
        viewModel.events().setValue(AuthEvent.ShowError(viewModel.errorHandler.resolveThrowableMessage(e)))
    }
}
