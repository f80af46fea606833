package paymenttypes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.events.UiEvent

/** Which payment option type the picker marks as the current one. */
sealed class OptionTypeState : UiEvent() {
    class BankAccountState(val active: Boolean) : OptionTypeState()
    class CardState(val active: Boolean) : OptionTypeState()
    class CashState(val active: Boolean) : OptionTypeState()
    class CheckState(val active: Boolean) : OptionTypeState()
    class OtherState(val active: Boolean) : OptionTypeState()
    class PayPalState(val active: Boolean) : OptionTypeState()
}

/** View model of the payment option type picker: one state stream per type. */
class EditOptionTypesViewModel : ViewModel() {
    val bankAccountState = MutableLiveData<OptionTypeState>()
    val cardState = MutableLiveData<OptionTypeState>()
    val cashState = MutableLiveData<OptionTypeState>()
    val checkState = MutableLiveData<OptionTypeState>()
    val otherState = MutableLiveData<OptionTypeState>()
    val payPalState = MutableLiveData<OptionTypeState>()
    val viewState = listOf(bankAccountState, cardState, cashState, checkState, otherState, payPalState)
}
