/*
 * Fills an analytics attribute map with the invoice document and back button tags.
 */
package com.mivotor.invoices.ui.main.invoice

import app.analytics.AttributeMap

internal object BackButtonConfigurer : Function1<AttributeMap, Unit> {
    override fun invoke(attrs: AttributeMap) {
        attrs.put("document", "invoice")
        attrs.put("button", "back")
    }
}
