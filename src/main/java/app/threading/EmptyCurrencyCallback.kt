/*
 * No-op currency callback; its shared instance is the adapter's default onCurrencySelected.
 */
package app.threading

import saldo.utils.entities.Currency

class EmptyCurrencyCallback: (Currency) -> Unit {
    override fun invoke(currency: Currency) {
        // empty
    }

    companion object {
        val instance: EmptyCurrencyCallback = EmptyCurrencyCallback()
    }
}
