/*
 * Validation results for the number editor, sent as UI events: the number's value, whether it has
 * digits, and whether it matches the initial number.
 */
package invoice.editnumber

import app.rx.events.UiEvent

sealed class ValidationState : UiEvent() {
    class NumberValueState(val value: String?) : ValidationState()
    class DigitsCheckState(val hasDigits: Boolean) : ValidationState()
    class DuplicateCheckState(val hasInitial: Boolean, val matchesInitial: Boolean) : ValidationState()
}
