/*
 * Callback that passes any error to logError, then runs f when the auth state is AUTHORIZED or
 * NEW_USER, and otherwise posts SavedState to the view model's stateFlow.
 */
package app.payment2

import app.attrs2.logError
import com.mivotor.invoices.data.entities.auth.AuthState

internal class AuthResultHandler(
    private val viewModel: PaymentOptionsViewModel,
    val f: () -> Unit
) : Function2<AuthState?, Throwable?, Unit> {
    override fun invoke(data: AuthState?, error: Throwable?) {
        logError(error)
        when (data) {
            AuthState.AUTHORIZED, AuthState.NEW_USER -> {
                f()
            }
            else -> {
                viewModel.stateFlow.postValue(PaymentState.SavedState)
            }
        }
    }
}
