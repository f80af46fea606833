/*
 * Holds the analytics instance and the one-shot state stream for the rate-us dialog, and maps a
 * star rating to the next state.
 */
package app.rateus

import app.analytics.Analytics
import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData

class RateUsViewModel(analyticsCore: Analytics) : ScopeViewModel() {

    val analytics: Analytics = analyticsCore

    private val stateSource by lazy { SingleEventLiveData<RateUsState>() }
    val state: SingleEventLiveData<RateUsState> get() = stateSource

    /**
     * Construction alone sends the shown event, so each new instance of this view model counts as
     * one showing.
     */
    init {
        analytics.sendEvent("rate_us_shown")
    }

    fun rate(rating: Int) {
        analytics.sendEvent("rate_us_rating_input") { it.put("rating", rating) }
        // Ratings 1 to 3 lead to feedback. Any other value, including 0, a negative number or one
        // above 5, counts as positive.
        state.postValue(
            if (rating in 1..3) RateUsState.RatingFeedbackState
            else RateUsState.RatingPositiveState
        )
    }

}
