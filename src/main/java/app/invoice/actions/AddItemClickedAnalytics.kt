/*
 * Fills an analytics attribute map, marking the document as invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object AddItemClickedAnalytics: (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map["document"] = "invoice"
    }
}
