/*
 * Fills analytics attributes: parent_screen is the client id, or "unknown" when null, and view is
 * "screen".
 */
package app.client.edit

import app.analytics.AttributeMap

internal class AnalyticsParamsBuilder(
    private val presenter: EditClientViewModel,
) : (AttributeMap) -> Unit {
    override fun invoke(map: AttributeMap) {
        map.put("parent_screen", presenter.clientId ?: "unknown")
        map.put("view", "screen")
    }
}
