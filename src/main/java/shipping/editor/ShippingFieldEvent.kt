/*
 * Per-field UI events for the shipping editor. The text cases carry nullable strings, which fits
 * trimOrNull turning blank input into null. The amount cases carry a non-null Money.
 */
package shipping.editor

import app.rx.events.UiEvent
import saldo.utils.entities.Money

sealed class ShippingFieldEvent : UiEvent() {
    /**
     * TextEvent1 through TextEvent7 and AmountEvent have the same payload types as the named cases
     * below but are separate classes, so an exhaustive when must handle both sets.
     */
    class TextEvent1(val value: String?) : ShippingFieldEvent()
    class TextEvent2(val value: String?) : ShippingFieldEvent()
    class AmountEvent(val amount: Money) : ShippingFieldEvent()
    class TextEvent3(val value: String?) : ShippingFieldEvent()
    class TextEvent4(val value: String?) : ShippingFieldEvent()
    class TextEvent5(val value: String?) : ShippingFieldEvent()
    class TextEvent6(val value: String?) : ShippingFieldEvent()
    class TextEvent7(val value: String?) : ShippingFieldEvent()

    // The field states under the names the shipping screen sets and renders them.
    class AddressLine1(val value: String?) : ShippingFieldEvent()
    class AddressLine2(val value: String?) : ShippingFieldEvent()
    class City(val value: String?) : ShippingFieldEvent()
    class Country(val value: String?) : ShippingFieldEvent()
    class State(val value: String?) : ShippingFieldEvent()
    class TrackNumber(val value: String?) : ShippingFieldEvent()
    class PostalCode(val value: String?) : ShippingFieldEvent()
    /**
     * Money is non-null here, so an amount event always has a value, unlike the text cases.
     */
    class Amount(val amount: Money) : ShippingFieldEvent()
}
