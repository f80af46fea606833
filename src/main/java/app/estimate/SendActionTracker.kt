/*
 * Tags analytics attributes with document estimate and action send.
 */
package app.estimate

import app.analytics.AttributeMap

internal val sendActionTracker = { it: AttributeMap ->
    it["document"] = "estimate"
    it["action"] = "send"
}
