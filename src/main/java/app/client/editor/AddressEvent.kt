/*
 * Defines the closed set of address-editing events, each a UiEvent subtype. The field-change
 * events carry the new text, which may be null. The clear, reset and flag events carry either
 * nothing or a Boolean.
 */
package app.client.editor

import app.rx.events.UiEvent

sealed class AddressEvent : UiEvent() {
    class NameChangedEvent(val name: String?) : AddressEvent()
    class EmailChangedEvent(val email: String?) : AddressEvent()
    class StateChangedEvent(val state: String?) : AddressEvent()
    class CityChangedEvent(val city: String?) : AddressEvent()
    class AddressLine1ChangedEvent(val line1: String?) : AddressEvent()
    class AddressLine2ChangedEvent(val line2: String?) : AddressEvent()
    class PostcodeChangedEvent(val postcode: String?) : AddressEvent()
    class PhoneChangedEvent(val phone: String?) : AddressEvent()
    class MobileChangedEvent(val mobile: String?) : AddressEvent()
    class NoteChangedEvent(val note: String?) : AddressEvent()
    class CountryChangedEvent(val country: String?) : AddressEvent()
    /**
     * ClearAddressEvent and ResetAddressEvent hold no data, so a receiver can tell them apart only
     * by their type.
     */
    class ClearAddressEvent : AddressEvent()
    class ResetAddressEvent : AddressEvent()
    class ToggleFlagEvent(val flag: Boolean) : AddressEvent()
    class SetFlagEvent(val flag: Boolean) : AddressEvent()
}
