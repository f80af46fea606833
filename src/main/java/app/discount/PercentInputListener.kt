/*
 * Mirrors AmountInputListener for typed percentages. On a change it switches to percentage mode,
 * stores the percent and derives the amount from the subtotal. It then pushes the amount and
 * re-checks validity.
 */
package app.discount

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.ui.base.editor.discount.EditDiscountBottomDialog

class PercentInputListener(val dialog: EditDiscountBottomDialog) : (Double) -> Unit {
		override fun invoke(newPercent: Double) {
				val viewModel = dialog.viewModel

				if (viewModel.percent != newPercent) {
						viewModel.discountType = DiscountType.Percentage
						viewModel.emitTypeState()

						viewModel.percent = newPercent

						// For example, 25 percent of a subtotal of 60 multiplies by 0.25 to give
						// 15.
						viewModel.amount = viewModel.subtotal.times(viewModel.percent / 100)
				}

				viewModel.sumState.value
						.setValue(EditDiscountState.PriceState(sum = viewModel.amount))

				viewModel.emitValidity()
		}
}
