/*
 * Fills the analytics attributes with only the document kind, "estimate".
 */
package app.estimate

import app.analytics.AttributeMap

val EstimateEventConfig: (AttributeMap) -> Unit = {
    it.put("document", "estimate")
}
