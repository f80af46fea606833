/*
 * Text watcher that saves each edit of the email field to preferences and posts whether the login
 * email is valid, which enables the continue button.
 */
package app.ui.auth

import android.text.Editable
import android.text.TextWatcher
import app.attrs2.isValidEmail

class EmailTextWatcher(private val host: AuthScreenBinder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val viewModel = host.fragment.authViewModel
        val email = s.toString()
        viewModel.preferences.set("loginEmail", email)
        // Validity comes from viewModel.loginEmail(), not from s directly.
        viewModel.emailButtonState.postValue(AuthState2.EmailButtonState(isValidEmail(viewModel.loginEmail())))
    }
    override fun afterTextChanged(s: Editable?) {}
}
