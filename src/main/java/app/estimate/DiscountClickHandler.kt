/*
 * Given an estimate, logs a document_discount_clicked event, then emits DiscountChanged with that
 * estimate's discount, subtotal and currency, all taken from the estimate passed in.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DiscountClickHandler(val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent("document_discount_clicked", app.estimate.DiscountEventParams)
        viewModel.actions.setValue(EstimateEvent.DiscountChanged(
            estimate.discount,
            estimate.subtotal,
            estimate.currency
        ))
    }
}
