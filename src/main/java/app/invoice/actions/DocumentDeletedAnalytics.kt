/*
 * Fills the attribute map for the document-deleted event with invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object DocumentDeletedAnalytics : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map["document"] = "invoice"
    }
}
