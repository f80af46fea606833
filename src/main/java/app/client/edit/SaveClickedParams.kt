/*
 * Sets analytics attribute parent_screen to the client id, with no "unknown" fallback when it is
 * null.
 */
package app.client.edit

import app.analytics.AttributeMap

internal class SaveClickedParams(
    private val presenter: EditClientViewModel,
) : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map.put("parent_screen", presenter.clientId)
    }
}
