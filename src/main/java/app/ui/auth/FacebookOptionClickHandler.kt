/*
 * Click handler that logs the Facebook sign-in choice to analytics, then posts
 * FacebookOptionSelected for the screen to handle.
 */
package app.ui.auth

import android.view.View

class FacebookOptionClickHandler(private val host: AuthScreenBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = host.fragment.authViewModel
        viewModel.analyticsCore.sendEvent("sign_in_option_chosen", FacebookProviderParams)
        viewModel.events().postValue(AuthEvent.FacebookOptionSelected)
    }
}
