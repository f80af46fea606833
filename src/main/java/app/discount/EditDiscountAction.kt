/*
 * One-shot actions the discount view model sends on its events stream: an error flag, or a request
 * to show the current discount.
 */
package app.discount

import com.mivotor.invoices.data.entities.DiscountType
import saldo.utils.entities.Money

sealed class EditDiscountAction {

		class ShowDiscountError(val exceedsLimit: Boolean) : EditDiscountAction()

		class ShowDiscountExtra(
			val percent: Double,
			val sum: Money,
			val discountType: DiscountType
		) : EditDiscountAction()

}
