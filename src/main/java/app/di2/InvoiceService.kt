package app.di2

import app.integration.GetStripeIntegrationState
import app.repository.InvoiceRepository

/**
 * Lightweight holder for invoice services used during conversions.
 */
class InvoiceService(
    val invoicesRepository: InvoiceRepository,
    val getStripeIntegrationState: GetStripeIntegrationState
)
