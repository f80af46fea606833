/*
 * Tags an analytics attribute map with document set to invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object InvoiceSavedAnalytics : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map["document"] = "invoice"
    }
}
