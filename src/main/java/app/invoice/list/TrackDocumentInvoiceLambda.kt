/*
 * Adds the pair document=invoice to an analytics event's attribute map.
 */
package app.invoice.list

import app.analytics.AttributeMap

object TrackDocumentInvoiceLambda : (AttributeMap) -> Unit {
    override fun invoke(p1: AttributeMap) {
        p1.put("document", "invoice")
    }
}
