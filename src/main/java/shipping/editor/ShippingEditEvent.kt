/*
 * A sealed event type whose only case carries a whole Shipping to observers.
 */
package shipping.editor

import com.mivotor.invoices.data.entities.Shipping

sealed class ShippingEditEvent {
    class ShippingLoaded(val shipping: Shipping) : ShippingEditEvent()
}
