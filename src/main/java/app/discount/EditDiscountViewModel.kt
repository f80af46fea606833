/*
 * Holds the discount editor's shared values: subtotal, percent, amount and discount type. Each
 * displayed value is paired with a lazily built LiveData holder that the input listeners write to.
 * The listeners keep percent and amount in step, then call emitTypeState and emitValidity.
 */
package app.discount

import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.DiscountType
import androidx.lifecycle.MutableLiveData
import saldo.utils.entities.Money

class EditDiscountViewModel : ScopeViewModel() {

		/**
		 * Must be set before either input listener runs, because reading a lateinit property
		 * before assignment throws.
		 */
		lateinit var subtotal: Money

		var percent: Double = 0.0

		val percentState = lazy {
				MutableLiveData<EditDiscountState>()
		}

		var amount = Money()

		val sumState = lazy {
				MutableLiveData<EditDiscountState>()
		}

		var discountType = DiscountType.Percentage

		val typeState = lazy {
				MutableLiveData<EditDiscountState>()
		}

		/**
		 * Reading each lazy's value here builds all three holders while the view model is
		 * constructed.
		 */
		val states = listOf(percentState.value, sumState.value, typeState.value)

		fun emitTypeState() {
				val isPercentage = discountType == DiscountType.Percentage

				typeState.value.setValue(EditDiscountState.ActiveState(isPercentage))
		}

		fun emitValidity() {
				// A percent of 100.5 reports exceedsLimit as true, while exactly 100 does not.
				events.setValue(EditDiscountAction.ShowDiscountError(exceedsLimit = percent > 100.0))
		}

		val events by lazy {
				SingleEventLiveData<EditDiscountAction>()
		}

		/** The state holders under the names the dialog reads them by. */
		val stateList get() = states

		val percentageState get() = percentState

		val priceState get() = sumState

}
