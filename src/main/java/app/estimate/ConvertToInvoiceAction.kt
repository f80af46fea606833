/*
 * Builds an invoice from an estimate by fetching the next invoice number and mapping it, then
 * hands the result to InvoiceCreatedResultHandler.
 */
package app.estimate

import base.callSingle
import app.di2.EstimateToInvoiceMapper
import com.mivotor.invoices.data.entities.Estimate

internal class ConvertToInvoiceAction(
    val presenter: EstimateEditorViewModel,
    private val estimate: Estimate
) : () -> Unit {
    override fun invoke() {
        // Inside run, this is estimateToInvoice, which the mapper receives together with the
        // estimate.
        val single = presenter.estimateToInvoice.run {
            invoicesRepository.getNextInvoiceNumber()
                .map(EstimateToInvoiceMapper(this, estimate))
        }
        presenter.callSingle(
            single,
            action = InvoiceCreatedResultHandler(this)
        )
    }
}
