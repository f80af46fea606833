/*
 * Analytics attribute filler that tags an event with provider email.
 */
package app.ui.auth

import app.analytics.AttributeMap

object EmailProviderParams : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("provider", "email")
    }
}
