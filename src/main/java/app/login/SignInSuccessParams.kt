/*
 * Fills sign-in event attributes with the parent consumer's provider and the success flag that
 * consumer computed.
 */
package app.login

import app.analytics.AttributeMap

internal class SignInSuccessParams(val parent: AuthStateConsumer<*>, val success: Boolean) : Function1<AttributeMap, Unit> {

    override fun invoke(map: AttributeMap) {
        map.put("provider", parent.provider)
        map.put("success", success)
    }

}
