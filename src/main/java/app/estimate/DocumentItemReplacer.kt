/*
 * Replaces one line item in the edited estimate, then reindexes the list, recalculates amounts,
 * redraws items and amount labels, and reports the change against the original.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate

class DocumentItemReplacer(
    val viewModel: EstimateEditorViewModel,
    val item: DocumentItem,
    val index: Int
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        val list = estimate.documentItems.toMutableList()
        // index must lie in 0 until size; e.g. items [A, B, C] with index 1 become [A, item, C].
        list[index] = item
        estimate.documentItems = viewModel.reindexItems(list)
        viewModel.recalculateAmounts(estimate)
        viewModel.showItems(estimate)
        viewModel.updateAmountLabels(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
