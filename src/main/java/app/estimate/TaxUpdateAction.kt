/*
 * Applies a chosen tax to an estimate being edited, then refreshes the totals and the screen
 * state.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType

internal class TaxUpdateAction(
    private val presenter: EstimateEditorViewModel,
    private val tax: Tax,
    private val taxType: TaxType,
    private val taxIncluded: Boolean
) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.tax = this.tax
        estimate.taxType = taxType
        estimate.taxIncluded = taxIncluded
        // The tax fields are set first so the recalculation uses them; amounts are recalculated
        // before their labels are updated, and updateState gets both the original and the edited
        // estimate.
        presenter.recalculateAmounts(estimate)
        presenter.updateAmountLabels(estimate)
        presenter.updateState(originalEstimate, estimate)
    }
}
