// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_sign:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_sign

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.btnChooseFromLibrary: View get() = findViewById(R.id.btnChooseFromLibrary)
val Fragment.btnChooseFromLibrary: View get() = requireView().findViewById(R.id.btnChooseFromLibrary)
val Activity.btnDelete: View get() = findViewById(R.id.btnDelete)
val Fragment.btnDelete: View get() = requireView().findViewById(R.id.btnDelete)
val Activity.btnEdit: View get() = findViewById(R.id.btnEdit)
val Fragment.btnEdit: View get() = requireView().findViewById(R.id.btnEdit)
