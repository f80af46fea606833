/*
 * Fits the adapter's onCurrencySelected type: it wraps the tapped currency in a
 * CurrencySelectedAction and posts it to the view model's action events.
 */
package app.threading

import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment
import saldo.utils.entities.Currency

/**
 * Handler for when user selects a currency
 */
class CurrencySelectedHandler(private val fragment: CurrencyListFragment) : (Currency) -> Unit {
    override fun invoke(currency: Currency) {
        fragment.viewModel.actionEvents.postValue(CurrencyListAction.CurrencySelectedAction(currency))
    }
}
