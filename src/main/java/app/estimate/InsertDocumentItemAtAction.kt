/*
 * Inserts one document item at a set position in the working estimate, then reindexes,
 * recalculates amounts, redraws items and labels, updates editor state and completes tutorial
 * steps 5 and 7.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate

internal class InsertDocumentItemAtAction(
    private val viewModel: EstimateEditorViewModel,
    private val index: Int,
    private val item: DocumentItem
) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        val items = estimate.documentItems.toMutableList()
        // index must be from 0 to the list size, or add throws IndexOutOfBoundsException; index 1
        // in [A, B] gives [A, item, B].
        items.add(index, item)
        estimate.documentItems = viewModel.reindexItems(items)
        viewModel.recalculateAmounts(estimate)
        viewModel.showItems(estimate)
        viewModel.updateAmountLabels(estimate)
        viewModel.updateState(originalEstimate, estimate)
        viewModel.completeStep5Tutorial()
        viewModel.completeStep7Tutorial()
    }
}
