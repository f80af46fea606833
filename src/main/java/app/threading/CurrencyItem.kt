package app.threading

import currency.CurrencyEntry

/**
 * Special list item for currency
 */
data class CurrencyItem(val currency: CurrencyEntry, var checked: Boolean)
