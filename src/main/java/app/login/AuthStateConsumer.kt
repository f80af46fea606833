/*
 * Handles a finished sign-in: AUTHORIZED and NEW_USER count as success. It reports
 * sign_in_finished with that flag, emits a Finish step, stores the provider only on success, and
 * then refreshes user properties.
 */
package app.login

import com.mivotor.invoices.data.entities.auth.AuthState
import com.mivotor.invoices.data.entities.auth.AuthStep
import io.reactivex.subjects.Subject
import io.reactivex.functions.Consumer

internal class AuthStateConsumer<T>(val dependencies: AuthDependencies, val provider: String, val authSteps: Subject<AuthStep>) : Consumer<T> {

    override fun accept(t: T) {
        val authState = t as AuthState
        val success = authState == AuthState.AUTHORIZED || authState == AuthState.NEW_USER

        dependencies.analyticsCore.sendEvent("sign_in_finished", SignInSuccessParams(this, success))

        authSteps.onNext(AuthStep.Finish(authState))

        // UNAUTHORIZED, or any other state, stores null here.
        dependencies.accountRepository.signInProvider =
            if (success) provider else null

        dependencies.sendUserProps.reportUserProperties()
    }

}
