/*
 * Writes document estimate plus the mode passed at construction into analytics attributes.
 */
package app.estimate

import app.analytics.AttributeMap

internal class EstimateModeTrackerJ(private val mode: String) : Function1<AttributeMap, Unit> {
    override fun invoke(it: AttributeMap) {
        it["document"] = "estimate"
        it["mode"] = mode
    }
}
