/*
 * Writes document = invoice into the given AttributeMap, just as InvoiceDocumentDefaults does, as
 * its own singleton.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal class InvoiceDocumentDefaultsAlt private constructor() : ((AttributeMap) -> Unit) {
    override operator fun invoke(attributes: AttributeMap) {
        attributes.put("document", "invoice")
    }

    companion object {
        val instance by lazy { InvoiceDocumentDefaultsAlt() }
    }
}
