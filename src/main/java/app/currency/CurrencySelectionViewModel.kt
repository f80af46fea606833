/*
 * Holds the picker's state: the current choice and the currency list, kept in SavedStateHandle,
 * plus one-shot pick events. Both lateinit providers are set only by the injection in
 * setAppComponent, which must run before SaveCurrencySelection reads them.
 */
package app.currency

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.base.AppViewModel
import app.di.AppInjector
import app.di2.CurrencyProvider
import app.reports.CurrencyListUseCase
import app.rx.events.SingleEventLiveData
import saldo.utils.entities.Currency

class CurrencySelectionViewModel(app: Application, val savedStateHandle: SavedStateHandle) : AppViewModel(app) {
    lateinit var getCurrency: CurrencyProvider

    lateinit var getCurrencies: CurrencyListUseCase

    val currenciesData by lazy {
        // Reads the key that SaveCurrencySelection writes, so each of its writes reaches observers
        // here.
        savedStateHandle.getLiveData<Pair<Currency, List<Currency>>>("currenciesData")
    }

    val currenciesFlow by lazy {
        SingleEventLiveData<CurrencyChoice>()
    }

    /** The picks the dialog hands back, as the dialog observes them. */
    val events get() = currenciesFlow

    override fun setAppComponent(component: AppInjector) {
        component.inject(this)
    }
}
