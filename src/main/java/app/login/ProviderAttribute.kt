/*
 * Writes the stored provider name under the "provider" key of an analytics attribute map.
 */
package app.login

import app.analytics.AttributeMap

internal class ProviderAttribute(val provider: String) : Function1<AttributeMap, Unit> {

    override fun invoke(map: AttributeMap) {
        map.put("provider", provider)
    }

}
