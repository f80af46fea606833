/*
 * Reacts to a Stripe integration status lookup for an invoice. It logs any error, records the
 * state in analytics, then chooses the screen's next step from that state.
 */
package app.invoice.actions

import app.attrs2.logError
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Invoice

internal class StripeStatusHandler(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : (IntegrationState?, Throwable?) -> Unit {
    override fun invoke(state: IntegrationState?, error: Throwable?) {
        logError(error)
        viewModel.analyticsCore.sendEvent("document_stripe_status_changed", IntegrationStateParams(state))
        // A null state resets the payment options, Unconfigured opens Stripe setup, and Configured
        // toggles the invoice's Stripe option.
        when (state) {
            null -> viewModel.events.setValue(InvoiceAction.ResetPayments.instance)
            IntegrationState.Unconfigured -> viewModel.events.setValue(InvoiceAction.ShowStripeSetup.instance)
            // Passes the opposite of the current setting: if Stripe is already enabled on the
            // invoice, false is passed.
            IntegrationState.Configured -> viewModel.setStripeIntegration(
                !invoice.isEnabledIntegrationType(
                    IntegrationType.Stripe
                )
            )
        }
    }
}
