/*
 * Singleton that tags an analytics event's attributes with document set to invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object DocumentAnalyticsParams : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        with(params) {
            put("document", "invoice")
        }
    }
}
