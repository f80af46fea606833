/*
 * On an item click, logs an analytics event and then emits ItemChanged. The event carries the
 * item, its index and the estimate's id, currency and tax settings.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate

class DocumentItemClick(
    private val viewModel: EstimateEditorViewModel,
    private val item: DocumentItem,
    private val index: Int?
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent(
            "document_item_clicked",
            EstimateAnalyticsParamsAlt
        )
        // The index is nullable and is passed through as it is. The item editor receives currency
        // and tax data from the estimate itself.
        viewModel.actions.setValue(
            EstimateEvent.ItemChanged(
                estimate.id, item, index,
                estimate.currency, estimate.taxType, estimate.taxIncluded, estimate.tax
            )
        )
    }
}
