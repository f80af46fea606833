package app.estimate

import app.analytics.AttributeMap

/**
 * Tags an analytics event with document set to estimate.
 */
object EstimateEventParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        params["document"] = "estimate"
    }
}
