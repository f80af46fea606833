/*
 * Commits the current item pair with a PriceUpdater carrying the Money that the price field
 * reports.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import saldo.utils.entities.Money

class PriceListener(val fragment : EditDocumentItemFragment) : (Money) -> Unit {
    override fun invoke(it: Money) {
        val viewModel = fragment.viewModel
        viewModel.commitItem(viewModel.itemPair, PriceUpdater(viewModel, it))
    }
}
