/*
 * Adds the invoice document tag and the given mode, which may be null, to an attribute map.
 */
package app.invoice.actions

import app.analytics.AttributeMap

class ModeAnalyticsLoggerB(private val mode: String?) : (AttributeMap) -> Unit {
    override fun invoke(p1: AttributeMap) {
        p1.put("document", "invoice")
        p1.put("mode", mode)
    }
}
