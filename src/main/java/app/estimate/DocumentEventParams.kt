/*
 * Tags an analytics attribute map with document set to estimate, for document-level events.
 */
package app.estimate

import app.analytics.AttributeMap

object DocumentEventParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        params["document"] = "estimate"
    }
}
