/*
 * Analytics attribute filler that tags an event with provider google.
 */
package app.ui.auth

import app.analytics.AttributeMap

object GoogleProviderParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("provider", "google")
    }
}
