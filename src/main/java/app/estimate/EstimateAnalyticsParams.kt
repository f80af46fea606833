/*
 * Fills an analytics attribute map, marking the event's document as an estimate.
 */
package app.estimate

import app.analytics.AttributeMap

object EstimateAnalyticsParams : (AttributeMap) -> Unit {
    override fun invoke(m: AttributeMap) {
        m.put("document", "estimate")
    }
}
