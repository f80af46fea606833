/*
 * Stores a chosen Money price on the current shipping; unlike the text watchers, it does no
 * trimming and no null check on the address.
 */
package shipping.editor

import com.mivotor.invoices.ui.base.editor.shipping.EditShippingFragment
import saldo.utils.entities.Money

internal class ShippingPriceSetter(private val fragment: EditShippingFragment) : (Money) -> Unit {
    override fun invoke(price: Money) {
        with(fragment.viewModel) {
            currentShipping.amount = price
        }
    }
}
