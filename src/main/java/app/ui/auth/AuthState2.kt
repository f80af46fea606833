/*
 * Describes single pieces of auth screen state as UiEvent values; AuthStateRenderer maps each
 * subtype onto its own views, and nullable text fields are written to those views as given.
 */
package app.ui.auth

import app.rx.events.UiEvent

sealed class AuthState2 : UiEvent() {
    class LoadingState(val loading: Boolean, val text: String? = null) : AuthState2()
    class OneClickState(val visible: Boolean) : AuthState2()
    class PutEmailState(val visible: Boolean) : AuthState2()
    class EmailButtonState(val enabled: Boolean) : AuthState2()
    class ConfirmationEmailState(val email: String?) : AuthState2()
    class ResendButtonState(val text: String?, val visible: Boolean, val enabled: Boolean) : AuthState2()
    class HidePasteCodeState() : AuthState2()
    class ConfirmationCodeState(val code: String?) : AuthState2()
    class PutConfirmationCodeState(val visible: Boolean) : AuthState2()
}
