/*
 * Fills sign-in event attributes with the parent consumer's provider and success set to false.
 */
package app.login

import app.analytics.AttributeMap

internal class SignInFailureParams(val parent: AuthErrorConsumer<*>) : Function1<AttributeMap, Unit> {

    override fun invoke(map: AttributeMap) {
        map.put("provider", parent.provider)
        map.put("success", false)
    }

}
