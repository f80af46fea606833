/*
 * Tags an analytics event with document set to estimate; the tax click sends it.
 */
package app.estimate

import app.analytics.AttributeMap

internal object DocumentEstimateTrackerB : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "estimate")
    }
}
