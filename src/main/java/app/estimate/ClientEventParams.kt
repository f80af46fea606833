/*
 * Tags an analytics attribute map with document set to estimate, for client-click events.
 */
package app.estimate

import app.analytics.AttributeMap

object ClientEventParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        params["document"] = "estimate"
    }
}
