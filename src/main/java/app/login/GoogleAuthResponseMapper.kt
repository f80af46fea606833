/*
 * Saves the session from an AuthResponse through GoogleAuth's handler and emits the Boolean that
 * saveSession returns.
 */
package app.login

import com.mivotor.invoices.data.entities.auth.AuthResponse
import io.reactivex.functions.Function

internal class GoogleAuthResponseMapper(val googleAuth: GoogleAuth) : Function<AuthResponse, Boolean> {

    override fun apply(response: AuthResponse): Boolean {
        return googleAuth.handleAuthResponse.saveSession(response)
    }

}
