/*
 * Fills an analytics AttributeMap with document = invoice; a stateless, lazily built singleton.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal class InvoiceDocumentDefaults private constructor() : ((AttributeMap) -> Unit) {
    override operator fun invoke(attributes: AttributeMap) {
        attributes.put("document", "invoice")
    }

    companion object {
        val instance by lazy { InvoiceDocumentDefaults() }
    }
}
