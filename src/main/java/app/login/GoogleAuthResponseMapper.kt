package app.login

import com.mivotor.invoices.data.entities.auth.AuthResponse
import sb.f_2

/**
 * Saves the session from the response and passes saveSession's result on.
 */
internal class GoogleAuthResponseMapper(val googleAuth: GoogleAuth) : f_2<AuthResponse, Any> {

    override fun apply(response: AuthResponse): Any {
        return googleAuth.handleAuthResponse.saveSession(response)
    }

}
