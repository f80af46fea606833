/*
 * When an item row is edited, passes the current estimate and a DocumentItemClick for that item
 * and its index to updateEstimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ItemEditCallback(private val fragment: EstimateFragment) : (DocumentItem, Int) -> Unit {
    override fun invoke(item: DocumentItem, index: Int) {
        val viewModel = fragment.viewModel
        viewModel.updateEstimate(viewModel.estimatePair.estimate, DocumentItemClick(viewModel, item, index))
    }
}
