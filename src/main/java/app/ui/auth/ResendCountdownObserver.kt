/*
 * Turns each countdown tick into resend button state: always visible, always disabled, with text
 * formatted from the tick.
 */
package app.ui.auth

import com.mivotor.invoices.ui.main.auth.AuthViewModel
import saldo.invoice.app.R
import io.reactivex.functions.Consumer

class ResendCountdownObserver<T>(private val viewModel: AuthViewModel) : Consumer<Long> {
    override fun accept(count: Long) {
        // Tick 0 uses format arguments 1 and 0; any other tick n uses 0 and 60 - n, so tick 15
        // gives 0 and 45.
        viewModel.resendButtonState.setValue(if (count == 0L) {
            AuthState2.ResendButtonState(viewModel.ctx.getString(R.string.text_resend_code_in, 1, 0), true, false)
        } else {
            AuthState2.ResendButtonState(
                viewModel.ctx.getString(
                    R.string.text_resend_code_in,
                    0,
                    60 - count
                ), true, false
            )
        })
    }
}
