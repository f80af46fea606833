/*
 * Receives the outcome of finishing onboarding: it logs any error, reports success or failure to
 * analytics, and then posts the completed or failed state.
 */
package app.stripe

import app.attrs2.logError

class StripeOnboardingResultHandler(val viewModel: StripeOnboardingViewModel) : (Boolean?, Throwable?) -> Unit {
    override fun invoke(success: Boolean?, t: Throwable?) {
        logError(t)
        viewModel.analytics.sendEvent("stripe_onboarding_finished") {
            it.put("status", if (success == true) "success" else "failure")
        }
        // A null success counts as failure, just like false.
        if (success == true) {
            viewModel.state.postValue(StripeOnboardingState.StripeOnboardingCompletedState)
        } else {
            viewModel.state.postValue(StripeOnboardingState.StripeOnboardingFailedState)
        }
    }
}
