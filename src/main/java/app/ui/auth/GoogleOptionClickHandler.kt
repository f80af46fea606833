/*
 * Click handler that logs the Google sign-in choice to analytics, then posts GoogleOptionSelected
 * for the screen to handle.
 */
package app.ui.auth

import android.view.View

class GoogleOptionClickHandler(private val host: AuthScreenBinder) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = host.fragment.authViewModel
        viewModel.analyticsCore.sendEvent("sign_in_option_chosen", GoogleProviderParams)
        viewModel.events().postValue(AuthEvent.GoogleOptionSelected)
    }
}
