/*
 * Analytics attribute filler that tags the event's document type as estimate.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal object EstimateEventParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "estimate")
    }
}
