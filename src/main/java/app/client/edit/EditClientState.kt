/*
 * States the edit-client view model publishes per form field, each through its own LiveData, so
 * every field updates on its own. Text states carry the field's value, which may be null.
 */
package app.client.edit

import app.rx.events.UiEvent

sealed class EditClientState : UiEvent() {

    class EmptyState : EditClientState()

    class NameState(val value: String?) : EditClientState()

    class EmailState(val value: String?) : EditClientState()

    class PhoneState(val value: String?) : EditClientState()

    class MobilePhoneState(val value: String?) : EditClientState()

    class AddressLine1State(val value: String?) : EditClientState()

    class AddressLine2State(val value: String?) : EditClientState()

    class CityState(val value: String?) : EditClientState()

    class CountryState(val value: String?) : EditClientState()

    class PostalCodeState(val value: String?) : EditClientState()

    class RegionState(val value: String?) : EditClientState()

    class NoteState(val value: String?) : EditClientState()

    /**
     * Set by publishNameValid to whether the client's name is non-empty.
     */
    class NameValidState(val value: Boolean) : EditClientState()

    class ToggleState(val value: Boolean) : EditClientState()

}
