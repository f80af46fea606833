/*
 * Update step that sets shipping on the edited estimate and reports both estimates to updateState.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Shipping

class ShippingUpdate(private val viewModel: EstimateEditorViewModel, private val shipping: Shipping) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.shipping = shipping
        // Amounts are recalculated before the labels are refreshed, so the labels show totals that
        // include the new shipping.
        viewModel.recalculateAmounts(estimate)
        viewModel.updateAmountLabels(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
