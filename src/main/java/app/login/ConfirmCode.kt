/*
 * Groups the auth service, account settings and session handler that ConfirmCodeResponseMapper
 * uses.
 */
package app.login

import api.AuthService
import app.repository.AppSettings
import app.session.AuthSessionHandler

class ConfirmCode(
    val authService: AuthService,
    val accountRepository: AppSettings,
    val handleAuthResponse: AuthSessionHandler
)
