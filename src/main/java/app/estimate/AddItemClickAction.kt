package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class AddItemClickAction(private val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent("document_add_item_clicked", DocumentAddItemLambda)

        // The posted event carries the estimate's id, currency and full tax settings.
        viewModel.actions.post(
            EstimateEvent.TaxChanged(estimate.id, estimate.currency, estimate.taxType, estimate.taxIncluded, estimate.tax)
        )

        // Step 4 starts only while the tutorial flag is on.
        if (viewModel.onMakeInvoiceClicked.isOn) {
            viewModel.startStep4Tutorial()
        }
    }
}
