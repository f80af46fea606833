/*
 * Handles the Facebook login result for the auth fragment: errors are shown and reset the view
 * model, a token logs in through the provider, and cancel does nothing.
 */
package app.ui.auth

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.mivotor.invoices.ui.main.auth.AuthFragment
import com.mivotor.invoices.ui.main.showError

class FacebookLoginCallback(private val fragment: AuthFragment) : FacebookCallback<LoginResult> {
    override fun onCancel() = Unit
    override fun onError(error: FacebookException) {
        fragment.showError(error)
        fragment.authViewModel.reset()
    }

    override fun onSuccess(result: LoginResult?) {
        val fbToken = result?.accessToken?.token
        // A success without a token resets instead; logOut then runs either way.
        if (fbToken == null) {
            fragment.authViewModel.reset()
        } else {
            fragment.authViewModel.loginWithProvider("facebook", fbToken)
        }
        fragment.facebookLoginManager.logOut()
    }
}
