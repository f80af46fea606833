package app.login

import io.reactivex.functions.Function

internal class AuthorizedCheckMapper(val dependencies: AuthDependencies) : Function<Boolean, Any> {

    /**
     * The synced flag is ignored; the state is always read again.
     */
    override fun apply(synced: Boolean): Any {
        return dependencies.checkAuthorization.checkAuthState()
    }

}
