/*
 * Analytics attribute filler that tags the event's document type as invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal object EditInvoiceEventParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "invoice")
    }
}
