/*
 * Runnable that hides the keyboard from the email input field of the auth binding.
 */
package app.ui.auth

import databinding.AuthBinding
import app.ui.util.hideKeyboard

class PutEmailFocusRunnable(private val binding: AuthBinding) : Runnable {
    override fun run() {
        binding.etPutEmail.hideKeyboard()
    }
}
