/*
 * Builds an Invoice from the Estimate held by this function when RxJava applies it to an invoice
 * number. The estimate's pricing, tax, client, company and item fields are copied under a fresh
 * id, and payments start empty. Stripe is set as the only integration when the Stripe integration
 * state reads Configured.
 */
package app.di2

import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.functions.Function

/**
 * Converts an [Estimate] into an [Invoice].
 */
class EstimateToInvoiceMapper(
    private val invoiceService: InvoiceService,
    private val estimate: Estimate
) : Function<String, Invoice> {

    /** Builds an invoice for the provided invoice [number]. */
    override fun apply(number: String): Invoice {
        // Photos and taxes go into new mutable lists, so later edits to the invoice's lists leave
        // the estimate's lists unchanged.
        val invoice = Invoice(
            id = IdGenerator.newId(),
            currency = estimate.currency,
            signature = estimate.signature,
            discount = estimate.discount,
            taxType = estimate.taxType,
            taxIncluded = estimate.taxIncluded,
            note = estimate.note,
            paymentInstructions = estimate.paymentInstructions,
            photos = estimate.photos.toMutableList(),
            shippingAddress = estimate.shippingAddress,
            shippingAmount = estimate.shippingAmount,
            taxes = estimate.taxes.toMutableList(),
            terms = estimate.terms,
            subtotal = estimate.subtotal,
            total = estimate.total,
            documentClient = estimate.documentClient,
            documentCompany = estimate.documentCompany,
            documentItems = estimate.documentItems,
            number = number,
            payments = mutableListOf(),
            integrations = null
        )
        // Any throwable from the state lookup is swallowed, so the invoice is still returned, with
        // integrations left null.
        try {
            // blockingGet holds the calling thread until the state Single emits or fails.
            if (invoiceService.getStripeIntegrationState().blockingGet() == IntegrationState.Configured) {
                invoice.integrations = listOf(IntegrationType.Stripe)
            }
        } catch (_: Throwable) {
            // continue without integrations if state fails
        }
        return invoice
    }
}
