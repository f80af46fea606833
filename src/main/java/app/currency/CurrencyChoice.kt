/*
 * Results a currency picker can emit; SelectedCurrency carries the chosen currency.
 */
package app.currency

import saldo.utils.entities.Currency

sealed class CurrencyChoice {
    class SelectedCurrency(val currency: Currency) : CurrencyChoice()
}
