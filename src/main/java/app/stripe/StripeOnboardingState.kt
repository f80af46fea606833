/*
 * Onboarding states: a fetched URL, no URL obtained, or the finishing step either failed or
 * completed.
 */
package app.stripe

sealed class StripeOnboardingState {
    class StripeOnboardingUrlState(val url: String) : StripeOnboardingState()
    object StripeOnboardingUnavailableState : StripeOnboardingState()
    object StripeOnboardingFailedState : StripeOnboardingState()
    object StripeOnboardingCompletedState : StripeOnboardingState()
}
