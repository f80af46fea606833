/*
 * Tags an analytics attribute map with document set to estimate.
 */
package app.estimate

import app.analytics.AttributeMap

internal object EstimateAnalyticsParamsAlt : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        it.put("document", "estimate")
    }
}
