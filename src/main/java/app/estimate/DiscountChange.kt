/*
 * Applies a new discount to the working estimate, then recalculates amounts, refreshes the amount
 * labels and updates the editor state against the original estimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.Estimate
import saldo.utils.entities.Money

class DiscountChange(
    private val viewModel: EstimateEditorViewModel,
    private val percentage: Double,
    private val amount: Money,
    private val type: DiscountType
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // The safe calls skip all three writes when the estimate has no discount, but the
        // recalculation and state update still run.
        estimate.discount?.percentage = percentage
        estimate.discount?.amount = amount
        estimate.discount?.type = type
        // This runs after the discount fields are set, so the recalculation works from the new
        // percentage, amount and type.
        viewModel.recalculateAmounts(estimate)
        viewModel.updateAmountLabels(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
