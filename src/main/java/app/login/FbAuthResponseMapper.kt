package app.login

import com.mivotor.invoices.data.entities.auth.AuthResponse
import sb.f_2

/**
 * Saves the session from the response and passes saveSession's result on.
 */
internal class FbAuthResponseMapper(val fbAuth: FbAuth) : f_2<AuthResponse, Any> {

    override fun apply(response: AuthResponse): Any {
        return fbAuth.handleAuthResponse.saveSession(response)
    }

}
