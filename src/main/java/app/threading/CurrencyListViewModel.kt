/*
 * Holds the currency screen's state: on creation it fills the shared static currency list once and
 * posts it as Loaded to listState. Search results go to selectedState as Filtered, and
 * clearSelection posts null there and reposts the full list. Observers read both state sources
 * from liveDataSources, while actionEvents carries user actions back to the fragment.
 */
package app.threading

import app.account.GetCurrencyListUseCase
import app.rx.events.ScopeViewModel
import currency.CurrencyEntry
import livedata.LiveEvent
import java.util.Arrays

class CurrencyListViewModel(getCurrencyList: GetCurrencyListUseCase) : ScopeViewModel() {
    private object EventLiveDataInitializer : () -> LiveEvent<CurrencyListAction> {
        override fun invoke() = LiveEvent<CurrencyListAction>()
    }

    private object ListLiveDataInitializer : () -> LiveEvent<CurrencyViewState?> {
        override fun invoke(): LiveEvent<CurrencyViewState?> = LiveEvent()
    }

    private object SelectionLiveDataInitializer : () -> LiveEvent<CurrencyViewState?> {
        override fun invoke(): LiveEvent<CurrencyViewState?> = LiveEvent()
    }

    val actionEvents: LiveEvent<CurrencyListAction> by lazy(EventLiveDataInitializer)
    private val listState: LiveEvent<CurrencyViewState?> by lazy(ListLiveDataInitializer)
    val selectedState: LiveEvent<CurrencyViewState?> by lazy(SelectionLiveDataInitializer)

    var currencies: List<CurrencyEntry>

    /**
     * Built at construction, which creates both lazy states right away.
     */
    val liveDataSources: List<LiveEvent<CurrencyViewState?>> = listOf(listState, selectedState)

    fun clearSelection() {
        selectedState.postValue(null)
        listState.postValue(CurrencyViewState.Loaded(currencies))
    }

    init {
        if (CurrencyEntry.currencyList == null) {
            CurrencyEntry.currencyList = Arrays.asList(*CurrencyEntry.ALL_CURRENCIES)
        }
        currencies = CurrencyEntry.currencyList!!
        listState.postValue(CurrencyViewState.Loaded(currencies))
    }
}
