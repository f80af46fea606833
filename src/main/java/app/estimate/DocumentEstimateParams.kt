/*
 * Fills an analytics attribute map by setting its document attribute to estimate.
 */
package app.estimate

import app.analytics.AttributeMap

object DocumentEstimateParams : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes["document"] = "estimate"
    }
}
