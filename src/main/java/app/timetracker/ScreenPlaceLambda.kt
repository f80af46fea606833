/*
 * Tags an analytics event's attributes with place set to screen.
 */
package app.timetracker

import app.analytics.AttributeMap

object ScreenPlaceLambda : (AttributeMap) -> Unit {
    override fun invoke(track: AttributeMap) {
        track.put("place", "screen")
    }
}
