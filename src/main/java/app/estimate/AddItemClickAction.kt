/*
 * Handles the add-item tap: logs an analytics event, posts a TaxChanged event with the estimate's
 * id, currency and tax settings, and starts tutorial step 4 only while the tutorial is on.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class AddItemClickAction(private val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent("document_add_item_clicked", EstimateEventParams)

        viewModel.actions.postValue(
            EstimateEvent.TaxChanged(estimate.id, estimate.currency, estimate.taxType, estimate.taxIncluded, estimate.tax)
        )

        if (viewModel.tutorial.isOn) {
            viewModel.startStep4Tutorial()
        }
    }
}
