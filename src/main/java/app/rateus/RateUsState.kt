/*
 * Outcomes that the rate-us view model and listeners post, each a singleton without fields.
 */
package app.rateus

sealed class RateUsState {
    object RatingPositiveState : RateUsState()
    object RatingAcceptedState : RateUsState()
    object RatingDeclinedState : RateUsState()
    object RatingFeedbackState : RateUsState()
}
