/*
 * Reacts to a typed discount amount. When it differs from the stored amount, it switches the view
 * model to amount mode, stores the amount and recomputes the percent. It then pushes the percent
 * to its state holder and re-checks validity.
 */
package app.discount

import app.attrs2.roundToDecimals
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.ui.base.editor.discount.EditDiscountBottomDialog
import saldo.utils.entities.Money

class AmountInputListener(val dialog: EditDiscountBottomDialog) : (Money) -> Unit {
		override fun invoke(amount: Money) {
				val viewModel = dialog.viewModel

				if (viewModel.amount != amount) {
						viewModel.discountType = DiscountType.Amount
						viewModel.emitTypeState()

						viewModel.amount = amount

						// A zero subtotal gives 0.0 instead of dividing by zero. For example, an
						// amount of 15 over a subtotal of 60 gives 25.0, which is then rounded to
						// three decimals.
						val percent = if (viewModel.subtotal.cents == 0L) 0.0 else viewModel.amount.dollars / viewModel.subtotal.dollars * 100

						viewModel.percent = roundToDecimals(percent, 3)
				}

				// This runs even when the amount is unchanged, so every call refreshes the percent
				// field.
				viewModel.percentState.value
						.setValue(EditDiscountState.PercentageState(viewModel.percent))

				viewModel.emitValidity()
		}
}
