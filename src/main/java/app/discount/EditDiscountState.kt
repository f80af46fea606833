/*
 * UI states for the discount editor: the amount, the percentage, and whether percentage mode is
 * active.
 */
package app.discount

import app.rx.events.UiEvent
import saldo.utils.entities.Money

sealed class EditDiscountState : UiEvent() {

		class PriceState(val sum: Money) : EditDiscountState()

		class PercentageState(val percent: Double) : EditDiscountState()

		class ActiveState(val isPercentage: Boolean) : EditDiscountState()

}
