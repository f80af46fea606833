/*
 * Receives a money amount from the form and commits the current item pair with a
 * DiscountAmountApplier holding that amount.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import saldo.utils.entities.Money

class FixedPriceListener(val fragment: EditDocumentItemFragment) : (Money) -> Unit {
    override fun invoke(it: Money) = Unit.let { _ ->
        val viewModel = fragment.viewModel
        viewModel.commitItem(viewModel.itemPair, DiscountAmountApplier(viewModel, it)
        )
    }
}
