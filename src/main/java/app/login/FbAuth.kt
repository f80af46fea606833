/*
 * Pairs the auth service with the session handler that FbAuthResponseMapper uses.
 */
package app.login

import api.AuthService
import app.session.AuthSessionHandler

class FbAuth(
    val authService: AuthService,
    val handleAuthResponse: AuthSessionHandler
)
