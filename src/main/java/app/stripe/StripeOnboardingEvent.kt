/*
 * Events for the onboarding UI. The only one carries whether loading is under way.
 */
package app.stripe

import app.rx.events.UiEvent

sealed class StripeOnboardingEvent : UiEvent() {
    class StripeOnboardingLoadingEvent(val loading: Boolean) : StripeOnboardingEvent()
}
