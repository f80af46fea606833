package app.threading

import currency.CurrencyEntry

/**
 * What the currency list shows: every currency, or those matching the search.
 */
sealed class CurrencyViewState {
    class Loaded(val allCurrencies: List<CurrencyEntry>) : CurrencyViewState()
    class Filtered(val newList: List<CurrencyEntry>) : CurrencyViewState()
}
