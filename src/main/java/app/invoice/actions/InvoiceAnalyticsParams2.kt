/*
 * Attribute-map block that only tags an event's document as invoice.
 */
package app.invoice.actions

import app.analytics.AttributeMap

internal val InvoiceAnalyticsParams2: AttributeMap.() -> Unit = { put("document", "invoice") }
