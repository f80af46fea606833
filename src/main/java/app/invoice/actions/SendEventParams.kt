/*
 * Analytics attributes for the send event: the document type invoice and the action send.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal object SendEventParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "invoice")
        attributes.put("action", "send")
    }
}
