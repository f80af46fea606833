package app.login

import com.mivotor.invoices.data.entities.auth.AuthResponse
import io.reactivex.functions.Function

/**
 * Saves the session from the response and passes saveSession's result on.
 */
internal class ConfirmCodeResponseMapper(val confirmCode: ConfirmCode) : Function<AuthResponse, Any> {

    override fun apply(response: AuthResponse): Any {
        return confirmCode.handleAuthResponse.saveSession(response)
    }

}
