package app.invoice.actions

import app.analytics.AttributeMap

/**
 * Tags an analytics event's attributes with document set to invoice.
 */
object DocumentInvoiceAnalytics : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        it.put("document", "invoice")
    }
}
