/*
 * Holds the invoice number being edited and publishes validation results for it. The text watcher
 * sets invoiceNum and then calls checkDigits and checkDuplicate, and each check posts a
 * ValidationState to its own LiveEvent.
 */
package invoice.editnumber

import app.rx.events.ScopeViewModel
import app.rx.events.SingleEventLiveData
import livedata.LiveEvent

class EditNumberViewModel : ScopeViewModel() {
    /**
     * Must be set before either check or a submit reads it, or lateinit throws.
     */
    lateinit var invoiceNum: String
    var initialNum: String? = null
    val submitEvent by lazy { SingleEventLiveData<NumberEditEvent>() }

    val lengthState by lazy { LiveEvent<ValidationState>() }
    val digitsState by lazy { LiveEvent<ValidationState>() }
    val duplicateState by lazy { LiveEvent<ValidationState>() }
    /**
     * Building this list at construction forces all three lazy events to be created immediately.
     */
    val stateSources = listOf(lengthState, digitsState, duplicateState)

    fun checkDuplicate() {
        // hasInitial is false when no initial number is set. For example, initial INV-1 and
        // current INV-1 give (true, true).
        duplicateState.value = ValidationState.DuplicateCheckState(
            initialNum != null, initialNum == invoiceNum)
    }

    fun checkDigits() {
        // matches requires the whole string to fit, so the pattern accepts any string with at
        // least one digit: A12 gives true, ABC gives false.
        digitsState.value = ValidationState.DigitsCheckState(".*\\d.*".toRegex().matches(invoiceNum))
    }

    /** The number shown in the field; the first of [stateSources]. */
    val stateData get() = lengthState

    /** The number the server reported as already taken, or null. */
    var duplicateNumber: String?
        get() = initialNum
        set(value) {
            initialNum = value
        }
}
