/*
 * Runnable that, when run, shows the keyboard on the email input field.
 */
package app.ui.auth

import databinding.AuthBinding
import app.ui.util.showKeyboardOnView

class EmailFieldFocusRunnable(private val binding: AuthBinding) : Runnable {
    override fun run() {
        binding.etPutEmail.showKeyboardOnView()
    }
}
