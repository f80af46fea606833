/*
 * Works out the auth state from account settings each time the returned Single is subscribed to.
 * The new-user flag is checked first, then a null or empty access token means unauthorized;
 * otherwise the user is authorized.
 */
package app.login

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.auth.AuthState
import io.reactivex.Single
import java.util.concurrent.Callable

class AuthStateChecker(private val accountRepository: AppSettings) {

    fun checkAuthState(): Single<AuthState> = Single.fromCallable(Callable {
        when {
            // Checked before the token, so a new user who already holds a token still gets
            // NEW_USER.
            accountRepository.isNew -> {
                AuthState.NEW_USER
            }

            accountRepository.accessToken.isNullOrEmpty() -> {
                AuthState.UNAUTHORIZED
            }

            else -> {
                AuthState.AUTHORIZED
            }
        }
    })


}
