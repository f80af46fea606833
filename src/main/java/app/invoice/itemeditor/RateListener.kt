/*
 * Commits the current item pair with an ApplyPercentageDiscount holding the rate that the form
 * reports.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class RateListener(val fragment: EditDocumentItemFragment): (Double) -> Unit {
    override fun invoke(rate: Double) {
        val viewModel = fragment.viewModel
        viewModel.commitItem(
                viewModel.itemPair,
                ApplyPercentageDiscount(viewModel, rate))
    }
}
