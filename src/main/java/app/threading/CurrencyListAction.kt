/*
 * Closed set of actions the currency screen posts: pick one currency, or reset.
 */
package app.threading

import saldo.utils.entities.Currency

sealed class CurrencyListAction {
    class CurrencySelectedAction(val currency: Currency) : CurrencyListAction()
    object ResetAction : CurrencyListAction()
}
