// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_more_action:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_more_action

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.btnDelete: View get() = findViewById(R.id.btnDelete)
val Fragment.btnDelete: View get() = requireView().findViewById(R.id.btnDelete)
val Activity.btnDuplicate: View get() = findViewById(R.id.btnDuplicate)
val Fragment.btnDuplicate: View get() = requireView().findViewById(R.id.btnDuplicate)
val Activity.btnPrint: View get() = findViewById(R.id.btnPrint)
val Fragment.btnPrint: View get() = requireView().findViewById(R.id.btnPrint)
