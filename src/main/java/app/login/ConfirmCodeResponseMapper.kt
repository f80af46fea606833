/*
 * Passes an AuthResponse to the session handler's saveSession and emits its Boolean result as the
 * next value.
 */
package app.login

import com.mivotor.invoices.data.entities.auth.AuthResponse
import io.reactivex.functions.Function

internal class ConfirmCodeResponseMapper(val confirmCode: ConfirmCode) : Function<AuthResponse, Boolean> {

    override fun apply(response: AuthResponse): Boolean {
        return confirmCode.handleAuthResponse.saveSession(response)
    }

}
