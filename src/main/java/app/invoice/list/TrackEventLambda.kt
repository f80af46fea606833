/*
 * Adds one attribute pair to an analytics event's attribute map; the companion holds ready
 * instances for kind 0 and kind 1.
 */
package app.invoice.list

import app.analytics.AttributeMap

// kind selects which attribute pair is added to the event.
class TrackEventLambda(
    val kind: Int
) : (AttributeMap) -> Unit {
    fun logEvent(attributes: AttributeMap) {
        when (kind) {
            // Any kind other than 0, not only 1, adds place=screen.
            0 -> attributes.put("document", "invoice")
            else -> attributes.put("place", "screen")
        }
    }

    override fun invoke(p1: AttributeMap) {
        logEvent(p1)
    }

    companion object {
        val DOCUMENT_INVOICE = TrackEventLambda(0)
        val PLACE_SCREEN = TrackEventLambda(1)
    }
}
