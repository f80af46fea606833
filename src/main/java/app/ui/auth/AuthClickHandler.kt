/*
 * Click listener that moves the auth view model to the AUTH step, then refreshes its UI.
 */
package app.ui.auth

import android.view.View
import com.mivotor.invoices.ui.main.auth.AuthViewModel.AuthStep2

class AuthClickHandler(private val host: AuthScreenBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        host.fragment.authViewModel.setStep(AuthStep2.AUTH)
        host.fragment.authViewModel.updateUi()
    }
}
