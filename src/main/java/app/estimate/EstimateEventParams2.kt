/*
 * Fills an analytics attribute map by setting its document attribute to estimate, the same as
 * DocumentEstimateParams.
 */
package app.estimate

import app.analytics.AttributeMap

object EstimateEventParams2 : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes["document"] = "estimate"
    }
}
