package app.invoice.actions

import app.analytics.AttributeMap

/**
 * Attaches the document type parameter for invoice analytics events.
 */
object DocumentAnalyticsParams2 : Function1<AttributeMap, Unit> {

    override fun invoke(attributes: AttributeMap) {
        // Every event built with this gets the same document value.
        attributes["document"] = "invoice"
    }
}
