/*
 * Fetches a Stripe onboarding link as soon as the view model is built and publishes the result on
 * a one-shot state stream, next to a loading event stream and the repository used to finish the
 * integration. fetchStripeUrl posts a loading event, calls connectStripe and turns the response's
 * link into either a URL state or an unavailable state. refresh runs the same fetch again. The
 * execute extension runs any other Single and hands its value or error to a two-argument callback
 * such as StripeOnboardingResultHandler.
 */
package app.stripe

import io.reactivex.Single
import app.analytics.Analytics
import app.attrs2.logError
import app.rx.events.RxViewModel
import app.rx.events.SingleEventLiveData
import stripe.StripeConnectionProvider
import stripe.StripeRepository
import app.stripe.reminder.StripeReminderScheduler
import livedata.LiveEvent

class StripeOnboardingViewModel(
    analyticsCore: Analytics,
    private val getStripeOnboardingUrl: StripeConnectionProvider,
    private val finishIntegration: StripeRepository,
    scheduleNotifyStripeReminder: StripeReminderScheduler
) : RxViewModel() {

    val analytics: Analytics = analyticsCore

    /**
     * Set only on a successful fetch. It stays null until then and keeps the last URL if a later
     * fetch yields none.
     */
    private var stripeUrl: String? = null

    private val eventsSource by lazy { LiveEvent<StripeOnboardingEvent>() }
    val events: LiveEvent<StripeOnboardingEvent> get() = eventsSource

    val eventSources = listOf(events)

    /** The names the onboarding screen's web client reads these under. */
    val stripeRepository get() = finishIntegration
    val onboardingUrl get() = stripeUrl
    fun mutableViewState() = events
    fun refresh() = fetchStripeUrl()

    /** Runs this on the IO scheduler and hands its result, or the error, to [onSuccess]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> Single<T>.execute(onSuccess: (T?, Throwable?) -> Unit) =
        map<Any?> { it }.call { value, error -> onSuccess(value as T?, error) }

    private val stateSource by lazy { SingleEventLiveData<StripeOnboardingState>() }
    val state: SingleEventLiveData<StripeOnboardingState> get() = stateSource

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below stateSource and
     * eventsSource, because fetchStripeUrl posts to both. The reminder is scheduled with 3 on
     * every construction.
     */
    init {
        fetchStripeUrl()
        scheduleNotifyStripeReminder.scheduleReminder(3)
    }

    fun fetchStripeUrl() {
        events.postValue(StripeOnboardingEvent.StripeOnboardingLoadingEvent(true))
        getStripeOnboardingUrl.stripeService
            .connectStripe()
            .map<Any?> { it.link }
            .call { url, t ->
                logError(t)
                // Any result that is not a String, including null, leads to the unavailable state.
                if (url !is String) {
                    state.postValue(StripeOnboardingState.StripeOnboardingUnavailableState)
                } else {
                    stripeUrl = url
                    state.postValue(StripeOnboardingState.StripeOnboardingUrlState(url))
                }
            }
    }

}
