/*
 * Analytics attribute filler that tags an event with provider facebook.
 */
package app.ui.auth

import app.analytics.AttributeMap

object FacebookProviderParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("provider", "facebook")
    }
}
