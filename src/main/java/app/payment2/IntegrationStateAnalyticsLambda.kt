/*
 * Fills an analytics attribute map with the invoice place and a text label for the integration
 * state, for use as an event's attribute block.
 */
package app.payment2

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.IntegrationState

class IntegrationStateAnalyticsLambda(
    private val state: IntegrationState?
) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("place", "invoice")
        attributes.put(
            "integration_state",
            when (state) {
                // A null state is reported as "new".
                null -> "new"
                IntegrationState.Unconfigured -> "unconfigured"
                IntegrationState.Configured -> "configured"
            }
        )
    }
}
