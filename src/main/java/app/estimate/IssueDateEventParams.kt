/*
 * Tags an analytics attribute map with document set to estimate, for issue-date events.
 */
package app.estimate

import app.analytics.AttributeMap

object IssueDateEventParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        params["document"] = "estimate"
    }
}
