package app.login

import sb.f_2

internal class AuthorizedCheckMapper(val dependencies: AuthDependencies) : f_2<Boolean, Any> {

    /**
     * The synced flag is ignored; the state is always read again.
     */
    override fun apply(synced: Boolean): Any {
        return dependencies.checkAuthorization.checkAuthState()
    }

}
