/*
 * Adapts a Boolean lambda to OnFocusChangedListener by forwarding each focus change.
 */
package saldo.utils.view

class PriceFocusChangedListener(private val callback: (Boolean) -> Unit) :
    PriceEditText.OnFocusChangedListener {
    override fun onFocusChanged(hasFocus: Boolean) {
        callback(hasFocus)
    }
}
