/*
 * Adds only the document attribute, set to invoice, to an analytics map.
 */
package com.mivotor.invoices.ui.main.invoice

import app.analytics.AttributeMap

internal object DocumentInvoiceConfigurer : Function1<AttributeMap, Unit> {
    override fun invoke(attrs: AttributeMap) {
        attrs.put("document", "invoice")
    }
}
