package app.invoice.actions

import app.logging.ErrorLog
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Invoice

internal class StripeStatusHandler(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : (IntegrationState?, Throwable?) -> Unit {
    override fun invoke(state: IntegrationState?, error: Throwable?) {
        ErrorLog.log(error)
        // Tracked before branching, so every outcome, null state included, is recorded.
        viewModel.analytics.track("document_stripe_status_changed", IntegrationStateParams(state))
        // Null resets payments, unconfigured shows setup, configured switches Stripe on this
        // invoice.
        when (state) {
            null -> viewModel.events.setValue(InvoiceAction.ResetPayments)
            IntegrationState.UNCONFIGURED -> viewModel.events.setValue(InvoiceAction.ShowStripeSetup)
            // Passes the inverse of the current Stripe setting, so each configured result toggles
            // it.
            IntegrationState.CONFIGURED -> viewModel.setStripeIntegration(
                !invoice.isEnabledIntegrationType(
                    IntegrationType.Stripe
                )
            )
        }
    }
}
