/*
 * Tags an analytics attribute map with "document" set to "invoice".
 */
package app.invoice.actions

import app.analytics.AttributeMap

object DocumentAnalyticsLogger : (AttributeMap) -> Unit {
    override fun invoke(p1: AttributeMap) {
        p1.put("document", "invoice")
    }
}
