/*
 * Tax click: it logs the click, then posts TaxRemoved with a copy of the estimate's tax, its tax
 * type and whether tax is included.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class TaxClickListener(private val presenter: EstimateEditorViewModel) : (Estimate) -> Unit {

    override fun invoke(estimate: Estimate) {
        presenter.analyticsCore.sendEvent("document_tax_clicked", DocumentEstimateTrackerB)
        val taxData = estimate.tax
        presenter.actions.postValue(
            EstimateEvent.TaxRemoved(
                taxData.copy(),
                estimate.taxType,
                estimate.taxIncluded
            )
        )
    }
}
