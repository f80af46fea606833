/*
 * Fills tutorial analytics attributes: place, the given last tip state, and whether the estimate
 * has a company, client, items and payment instructions.
 */
package app.estimate

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.Estimate

internal class AnalyticsEvent(
    private val lastTipState: String?,
    private val estimate: Estimate
) : Function1<AttributeMap, Unit> {
    override fun invoke(it: AttributeMap) {
        it["place"] = "estimate"
        it["last_tip_state"] = lastTipState
        it["business_filled"] = estimate.documentCompany != null
        it["client_filled"] = estimate.documentClient != null
        it["item_filled"] = !estimate.documentItems.isEmpty()
        // Null instructions count as not filled, the same as empty ones.
        it["payment_instructions_filled"] =
            estimate.paymentInstructions?.isNotEmpty() ?: false
    }
}
