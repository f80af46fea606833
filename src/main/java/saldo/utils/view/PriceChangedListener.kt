/*
 * Adapts a Money lambda to OnPriceChangedListener by forwarding each price unchanged.
 */
package saldo.utils.view

import saldo.utils.entities.Money

class PriceChangedListener(private val callback: (Money) -> Unit) :
    PriceEditText.OnPriceChangedListener {
    override fun onPriceChanged(price: Money) {
        callback(price)
    }
}
