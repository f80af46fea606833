/*
 * Logs a failed authorization check and emits LogoutAction when authorized is true, or
 * NotificationsAction when it is false or null.
 */
package settings

import app.attrs2.logError

class AuthCheckFailureHandler(private val viewModel: SettingsViewModel) : (Boolean?, Throwable) -> Unit {

    override fun invoke(authorized: Boolean?, error: Throwable) {
        logError(error)
        viewModel.events.setValue(when (authorized) {
            true -> SettingsAction.LogoutAction
            else -> SettingsAction.NotificationsAction
        })
    }

}
