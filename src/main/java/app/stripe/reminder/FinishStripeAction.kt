package app.stripe.reminder

import app.analytics.AttributeMap

// Marks the analytics event with the "finish_stripe" action.
class FinishStripeAction : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map.put("action", "finish_stripe")
    }

    companion object {
        /**
         * Shared instance; the action holds no state, so one is enough.
         */
        val instance = FinishStripeAction()
    }
}
