/*
 * Ignores the Boolean from the earlier step and reads the auth state again through
 * AuthStateChecker, so a finished sync becomes an AuthState.
 */
package app.login

import com.mivotor.invoices.data.entities.auth.AuthState
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AuthorizedCheckMapper(val dependencies: AuthDependencies) : Function<Boolean, Single<AuthState>> {

    override fun apply(synced: Boolean): Single<AuthState> {
        return dependencies.checkAuthorization.checkAuthState()
    }

}
