/*
 * Applies one AuthState2 value to the auth screen binding, changing only the views that state
 * covers and leaving every other view as it was. It is built with a fragment and a state and then
 * invoked with a binding, so one instance renders one state. Each AuthState2 subtype has its own
 * branch.
 */
package app.ui.auth

import android.view.View
import com.mivotor.invoices.ui.main.auth.AuthFragment
import databinding.AuthBinding
import saldo.invoice.app.R

class AuthStateRenderer(
    private val fragment: AuthFragment,
    private val state: AuthState2
) : (AuthBinding) -> Unit {
    override fun invoke(binding: AuthBinding) {
        val uiState = state
        when (uiState) {
            is AuthState2.LoadingState -> {
                binding.tvLoading.text = uiState.text
                binding.loadingView.visibility = if (uiState.loading) View.VISIBLE else View.GONE
            }

            is AuthState2.OneClickState -> {
                binding.oneClickContainer.visibility = if (uiState.visible) View.VISIBLE else View.GONE
            }

            is AuthState2.PutEmailState -> {
                binding.putEmailContainer.visibility = if (uiState.visible) View.VISIBLE else View.GONE
                // The focus work is posted to the field's queue, so it runs after this render
                // pass; the visible state uses EmailFieldFocusRunnable, and the hidden state uses
                // PutEmailFocusRunnable, which hides the keyboard.
                binding.etPutEmail.post(
                    if (uiState.visible) EmailFieldFocusRunnable(binding)
                    else PutEmailFocusRunnable(binding)
                )
            }

            is AuthState2.EmailButtonState -> {
                binding.btnPutEmailContinue.isEnabled = uiState.enabled
            }

            is AuthState2.HidePasteCodeState -> {
                binding.btnPasteConfirmationCode.visibility = View.GONE
            }

            is AuthState2.ConfirmationCodeState -> {
                binding.etConfirmationCode.setText(uiState.code)
            }

            is AuthState2.ConfirmationEmailState -> {
                // Formats the sent-to-email text from the app context with the email as its
                // argument; a null email is passed into the format as is.
                binding.tvConfirmationCodeEmail.text =
                    fragment.requireAppContext().getString(R.string.text_sent_to_email, uiState.email)
            }

            is AuthState2.ResendButtonState -> {
                binding.btnResendConfirmationCode.visibility =
                    if (uiState.visible) View.VISIBLE else View.GONE
                binding.btnResendConfirmationCode.isEnabled = uiState.enabled
                binding.btnResendConfirmationCode.text = uiState.text
            }

            is AuthState2.PutConfirmationCodeState -> {
                binding.putConfirmationCodeContainer.visibility =
                    if (uiState.visible) View.VISIBLE else View.GONE
            }
        }
    }
}
