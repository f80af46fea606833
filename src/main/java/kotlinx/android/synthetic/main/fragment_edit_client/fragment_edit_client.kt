// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_edit_client:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_edit_client

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

/**
 * Maps the client form's views, mostly OneLineEditRow fields for name, contact and address, to
 * Activity and Fragment properties so form code can read and fill them without its own lookups.
 */
val Activity.btnNotes: OneLineEditRow get() = findViewById(R.id.btnNotes)
val Fragment.btnNotes: OneLineEditRow get() = requireView().findViewById(R.id.btnNotes)
/**
 * vLoading also exists in the payment dialog package, and the top-bar ids and toolbar exist in the
 * client list package, so importing this package's members by name avoids ambiguous references.
 */
val Activity.btnTopBarClose: View get() = findViewById(R.id.btnTopBarClose)
val Fragment.btnTopBarClose: View get() = requireView().findViewById(R.id.btnTopBarClose)
val Activity.btnTopBarSave: View get() = findViewById(R.id.btnTopBarSave)
val Fragment.btnTopBarSave: View get() = requireView().findViewById(R.id.btnTopBarSave)
val Activity.etAddressLine1: OneLineEditRow get() = findViewById(R.id.etAddressLine1)
val Fragment.etAddressLine1: OneLineEditRow get() = requireView().findViewById(R.id.etAddressLine1)
val Activity.etAddressLine2: OneLineEditRow get() = findViewById(R.id.etAddressLine2)
val Fragment.etAddressLine2: OneLineEditRow get() = requireView().findViewById(R.id.etAddressLine2)
val Activity.etCity: OneLineEditRow get() = findViewById(R.id.etCity)
val Fragment.etCity: OneLineEditRow get() = requireView().findViewById(R.id.etCity)
val Activity.etClientEmail: OneLineEditRow get() = findViewById(R.id.etClientEmail)
val Fragment.etClientEmail: OneLineEditRow get() = requireView().findViewById(R.id.etClientEmail)
val Activity.etClientMobile: OneLineEditRow get() = findViewById(R.id.etClientMobile)
val Fragment.etClientMobile: OneLineEditRow get() = requireView().findViewById(R.id.etClientMobile)
/**
 * Unlike its neighbours, this is read as an AutoCompleteTextView. If the layout puts another
 * widget type under this id, the cast at the read throws ClassCastException.
 */
val Activity.etClientName: AutoCompleteTextView get() = findViewById(R.id.etClientName)
val Fragment.etClientName: AutoCompleteTextView get() = requireView().findViewById(R.id.etClientName)
val Activity.etClientPhone: OneLineEditRow get() = findViewById(R.id.etClientPhone)
val Fragment.etClientPhone: OneLineEditRow get() = requireView().findViewById(R.id.etClientPhone)
val Activity.etCountry: OneLineEditRow get() = findViewById(R.id.etCountry)
val Fragment.etCountry: OneLineEditRow get() = requireView().findViewById(R.id.etCountry)
val Activity.etPostalCode: OneLineEditRow get() = findViewById(R.id.etPostalCode)
val Fragment.etPostalCode: OneLineEditRow get() = requireView().findViewById(R.id.etPostalCode)
val Activity.etState: OneLineEditRow get() = findViewById(R.id.etState)
val Fragment.etState: OneLineEditRow get() = requireView().findViewById(R.id.etState)
/**
 * Each read walks the view tree from the receiver's root. Code that scrolls or measures
 * repeatedly, as on every keystroke, does better to hold the result in a local val.
 */
val Activity.nestedScrollView: NestedScrollView get() = findViewById(R.id.nestedScrollView)
val Fragment.nestedScrollView: NestedScrollView get() = requireView().findViewById(R.id.nestedScrollView)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
/**
 * The Fragment form calls requireView(), so reading it from a callback that runs after
 * onDestroyView throws IllegalStateException instead of touching a stale view.
 */
val Activity.vLoading: View get() = findViewById(R.id.vLoading)
val Fragment.vLoading: View get() = requireView().findViewById(R.id.vLoading)
