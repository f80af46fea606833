package app.invoice.actions

import app.analytics.AttributeMap

/**
 * Puts document=invoice into an analytics attribute map, like its siblings.
 */
object DocumentInvoiceAnalyticsThree : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        it.put("document", "invoice")
    }
}
