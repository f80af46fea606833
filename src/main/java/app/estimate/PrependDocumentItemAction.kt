/*
 * Adds a document item to the front of the working estimate, then runs the same sequence as an
 * indexed insert: reindex, recalculate, redraw items and labels, update state, complete steps 5
 * and 7.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate

internal class PrependDocumentItemAction(
    private val viewModel: EstimateEditorViewModel,
    private val item: DocumentItem
) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        val items = estimate.documentItems.toMutableList()
        // Prepending to [A, B] gives [item, A, B], which is what reindexItems receives.
        items.add(0, item)
        estimate.documentItems = viewModel.reindexItems(items)
        viewModel.recalculateAmounts(estimate)
        viewModel.showItems(estimate)
        viewModel.updateAmountLabels(estimate)
        viewModel.updateState(originalEstimate, estimate)
        viewModel.completeStep5Tutorial()
        viewModel.completeStep7Tutorial()
    }
}
