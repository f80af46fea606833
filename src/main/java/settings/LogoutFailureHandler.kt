/*
 * Handles a logout error: logs it, refreshes the view model's account and push rows, then posts
 * SignInAction.
 */
package settings

import app.attrs2.logError

class LogoutFailureHandler(private val viewModel: SettingsViewModel) : (Boolean, Throwable) -> Unit {
    override fun invoke(success: Boolean, error: Throwable) {
        logError(error)
        viewModel.updateAccount()
        viewModel.events.postValue(SettingsAction.SignInAction)
    }
}
