/*
 * Pairs the auth service with the session handler that GoogleAuthResponseMapper uses.
 */
package app.login

import api.AuthService
import app.session.AuthSessionHandler

class GoogleAuth(
    val authService: AuthService,
    val handleAuthResponse: AuthSessionHandler
)
