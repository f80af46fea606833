/*
 * Tags an analytics attribute map with document set to estimate, for discount events.
 */
package app.estimate

import app.analytics.AttributeMap

object DiscountEventParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        params["document"] = "estimate"
    }
}
