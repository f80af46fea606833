/*
 * Handles a failed sign-in: it logs the error, reports sign_in_finished with the provider and
 * success set to false, then pushes an Error step to authSteps.
 */
package app.login

import app.attrs2.logError
import com.mivotor.invoices.data.entities.auth.AuthStep
import io.reactivex.subjects.Subject
import io.reactivex.functions.Consumer

internal class AuthErrorConsumer<T>(val dependencies: AuthDependencies, val provider: String, val authSteps: Subject<AuthStep>) : Consumer<T> {

    override fun accept(t: T) {
        // The cast throws ClassCastException unless each accepted value is a Throwable.
        val error = t as Throwable
        logError(error)

        dependencies.analyticsCore.sendEvent("sign_in_finished", SignInFailureParams(this))

        authSteps.onNext(AuthStep.Error(error))
    }

}
