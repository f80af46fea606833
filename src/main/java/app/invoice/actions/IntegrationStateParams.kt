/*
 * Builds attributes for an integration status event: the document type invoice plus the state as a
 * string.
 */
package app.invoice.actions

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.IntegrationState

internal class IntegrationStateParams(private val state: IntegrationState?) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "invoice")
        // The when has no else branch, so IntegrationState has exactly these two values. A null
        // state is reported as new.
        val value = when (state) {
            null -> "new"
            IntegrationState.Unconfigured -> "unconfigured"
            IntegrationState.Configured -> "configured"
        }
        attributes.put("integration_state", value)
    }
}
