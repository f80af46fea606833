/*
 * Lambda that tags an analytics attribute map with document set to estimate.
 */
package app.estimate

import app.analytics.AttributeMap

internal val documentEstimateTracker = { it: AttributeMap ->
    it["document"] = "estimate"
}
