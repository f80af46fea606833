package app.invoice.actions

import app.analytics.AttributeMap

/**
 * Tags the item-click event's attributes with document set to invoice.
 */
object DocumentInvoiceAnalyticsTwo : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        it.put("document", "invoice")
    }
}
