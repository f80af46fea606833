/*
 * Error callback that turns off loading, then emits ShowError with the message the view model's
 * error handler resolves from the throwable.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel

class ShowErrorAndReset(private val viewModel: AuthViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loadingState.setValue(AuthState2.LoadingState(false))
        viewModel.events().setValue(AuthEvent.ShowError(viewModel.errorHandler.resolveThrowableMessage(e)))
    }
}
