/*
 * Passes a tax rate change, converted to Double, to the view model as a TaxRateUpdater commit on
 * the current item pair.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class RateChangeListener(private val fragment: EditDocumentItemFragment) : (Number) -> Unit {
    override fun invoke(rate: Number) {
        fragment.viewModel.commitItem(fragment.viewModel.itemPair, TaxRateUpdater(fragment.viewModel, rate.toDouble()))
    }
}
