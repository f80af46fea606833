package app.login

import com.mivotor.invoices.data.entities.auth.AuthStep
import com.mivotor.invoices.data.entities.auth.AuthorizationException
import ic.b_2
import io.reactivex.functions.Function

internal class AuthorizedSyncMapper(val dependencies: AuthDependencies, val authSteps: b_2) : Function<Boolean, Any> {

    override fun apply(authorized: Boolean): Any {
        // A false value throws, so the sync step and full sync never start.
        if (!authorized) {
            throw AuthorizationException("User not authorized")
        }

        // The sync step is reported before the full sync is started.
        authSteps.c(AuthStep.SyncProcess)
        return dependencies.fullSync.fullSync()
    }

}
