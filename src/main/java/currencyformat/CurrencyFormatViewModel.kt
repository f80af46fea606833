package currencyformat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AccountRepositoryHolder
import app.invoice.document.PriceFormatter
import app.rx.events.UiEvent
import saldo.utils.entities.Money

/**
 * View model of the currency format picker: both rows preview Money(99) with the sign before
 * (format 0) or after (format 1) the amount; the stored format is marked active.
 */
class CurrencyFormatViewModel(
    val getTaxSettings: AccountRepositoryHolder,
    val formatPrice: PriceFormatter
) : ViewModel() {

    sealed class ViewState : UiEvent() {
        class CurrencyBeforeState(val text: String, val isActive: Boolean) : ViewState()
        class CurrencyAfterState(val text: String, val isActive: Boolean) : ViewState()
    }

    val currencyBefore = MutableLiveData<ViewState>()
    val currencyAfter = MutableLiveData<ViewState>()
    val viewStates = listOf(currencyBefore, currencyAfter)

    /** Empty until a row is tapped; the picker hands the value back then. */
    val selectedFormat = MutableLiveData<Int>()

    init {
        val current = getTaxSettings.accountRepository.currencyFormat
        currencyBefore.value = ViewState.CurrencyBeforeState(formatPrice.format(Money(99), null, 0), current == 0)
        currencyAfter.value = ViewState.CurrencyAfterState(formatPrice.format(Money(99), null, 1), current == 1)
    }
}
