/*
 * Tags an analytics map as an invoice document with type stamp, using the same keys as
 * SignConfigurer.
 */
package com.mivotor.invoices.ui.main.invoice

import app.analytics.AttributeMap

internal object StampConfigurer : Function1<AttributeMap, Unit> {
    override fun invoke(attrs: AttributeMap) {
        attrs.put("document", "invoice")
        attrs.put("type", "stamp")
    }
}
