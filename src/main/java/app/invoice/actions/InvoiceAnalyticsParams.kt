package app.invoice.actions

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.Invoice

/**
 * Adds the invoice screen attributes to an analytics event.
 *
 * @param lastTipState the last tip state.
 * @param invoice used to report whether business, client, items and payment instructions are filled.
 */
class InvoiceAnalyticsParams(private val lastTipState:String?, private val invoice:Invoice):(AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        with(params) {
            put("place", "invoice")
            put("last_tip_state", lastTipState)
            // Filled means only non-null here; the company and client contents are not checked.
            put("business_filled", invoice.documentCompany != null)
            put("client_filled", invoice.documentClient != null)
            put("item_filled", invoice.documentItems.isNotEmpty())
            // A null value counts as not filled, like an empty one.
            put("payment_instructions_filled", invoice.paymentInstructions?.isNotEmpty()==true)
        }
    }
}
