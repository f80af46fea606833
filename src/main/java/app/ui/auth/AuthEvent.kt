/*
 * Events the auth handlers send through the view model's events() stream; cases without data are
 * single objects, the rest carry a flag or a text.
 */
package app.ui.auth

sealed class AuthEvent {
    class ToggleLoading(val loading: Boolean) : AuthEvent()
    class SetEnabled(val enabled: Boolean) : AuthEvent()
    class ShowMessage(val text: String) : AuthEvent()
    class ShowError(val text: String) : AuthEvent()
    object EmailConfirmed : AuthEvent()
    object GoogleOptionSelected : AuthEvent()
    object FacebookOptionSelected : AuthEvent()
    object Dismiss : AuthEvent()
    object Retry : AuthEvent()
}
