/*
 * Gates the full sync on the authorized flag. False throws AuthorizationException, which RxJava
 * delivers as the stream's error. True emits SyncProcess and then returns the full-sync Single.
 */
package app.login

import com.mivotor.invoices.data.entities.auth.AuthStep
import com.mivotor.invoices.data.entities.auth.AuthorizationException
import io.reactivex.subjects.Subject
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AuthorizedSyncMapper(val dependencies: AuthDependencies, val authSteps: Subject<AuthStep>) : Function<Boolean, Single<Boolean>> {

    override fun apply(authorized: Boolean): Single<Boolean> {
        if (!authorized) {
            throw AuthorizationException("User not authorized")
        }

        authSteps.onNext(AuthStep.SyncProcess)
        return dependencies.fullSync.fullSync()
    }

}
