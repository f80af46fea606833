/*
 * Drives `EditNumberViewModel` with three typed numbers against the initial number "0042". It
 * collects every digits state and duplicate state in the order they are emitted.
 */
package invoice.editnumber

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J10: a document number must hold a digit, and keeping the document's own number is noticed. */
@RunWith(RobolectricTestRunner::class)
class EditNumberViewModelTest {

    @Test
    fun numberNeedsADigitAndTheDocumentsOwnNumberIsRecognised() {
        val viewModel = EditNumberViewModel().apply { initialNum = "0042" }
        val digits = mutableListOf<Boolean>()
        val duplicate = mutableListOf<Pair<Boolean, Boolean>>()
        // `observeForever` needs no lifecycle owner, so each emitted state is recorded without a
        // screen.
        viewModel.digitsState.observeForever { digits += (it as ValidationState.DigitsCheckState).hasDigits }
        viewModel.duplicateState.observeForever {
            val state = it as ValidationState.DuplicateCheckState
            duplicate += state.hasInitial to state.matchesInitial
        }

        // "INV" has no digit. "INV-7" has one but differs from "0042". Only "0042" matches the
        // initial number, so only the third duplicate state has `matchesInitial` true.
        for (typed in listOf("INV", "INV-7", "0042")) {
            viewModel.invoiceNum = typed
            viewModel.checkDigits()
            viewModel.checkDuplicate()
        }

        assertEquals(listOf(false, true, true), digits)
        assertEquals(listOf(true to false, true to false, true to true), duplicate)
    }
}
