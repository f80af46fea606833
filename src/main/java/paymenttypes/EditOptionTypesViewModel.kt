package paymenttypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.rx.events.ScopeViewModel

/**
 * The payment option type picker: one state per type, set by the picker from the type it was
 * opened with, so the current type shows as marked.
 */
class EditOptionTypesViewModel : ScopeViewModel() {

    val bankAccountState by lazy { MutableLiveData<OptionTypeState.BankAccountState>() }
    val cardState by lazy { MutableLiveData<OptionTypeState.CardState>() }
    val cashState by lazy { MutableLiveData<OptionTypeState.CashState>() }
    val checkState by lazy { MutableLiveData<OptionTypeState.CheckState>() }
    val payPalState by lazy { MutableLiveData<OptionTypeState.PayPalState>() }
    val otherState by lazy { MutableLiveData<OptionTypeState.OtherState>() }

    // The picker observes every type's state through this one list
    val viewState: List<LiveData<out OptionTypeState>> = listOf(
        bankAccountState,
        cardState,
        cashState,
        checkState,
        payPalState,
        otherState
    )
}
