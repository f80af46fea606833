/*
 * Logs a shipping-click analytics event, then posts a ShippingChanged action with the estimate's
 * current shipping amount and currency.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class ShippingClickCallback(private val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent("document_shipping_clicked", EstimateEventParams2)
        viewModel.actions.postValue(EstimateEvent.ShippingChanged(estimate.shipping, estimate.currency))
    }
}
