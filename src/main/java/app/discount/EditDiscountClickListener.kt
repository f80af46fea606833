/*
 * Handles a click on any view by sending the view model's current percent, amount and discount
 * type as a ShowDiscountExtra action; the clicked view itself is ignored.
 */
package app.discount

import android.view.View
import com.mivotor.invoices.ui.base.editor.discount.EditDiscountBottomDialog

class EditDiscountClickListener(val dialog: EditDiscountBottomDialog) : (View) -> Unit {
		override fun invoke(anyView: View) {
				val viewModel = dialog.viewModel

				viewModel.events.setValue(
						EditDiscountAction.ShowDiscountExtra(
								percent = viewModel.percent,
								sum = viewModel.amount,
								discountType = viewModel.discountType
						)
				)
		}
}
