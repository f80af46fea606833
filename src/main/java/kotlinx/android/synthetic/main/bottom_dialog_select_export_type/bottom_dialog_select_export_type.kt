// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_select_export_type:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_select_export_type

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvCsv: View get() = findViewById(R.id.tvCsv)
val Fragment.tvCsv: View get() = requireView().findViewById(R.id.tvCsv)
val Activity.tvGoogleDocs: View get() = findViewById(R.id.tvGoogleDocs)
val Fragment.tvGoogleDocs: View get() = requireView().findViewById(R.id.tvGoogleDocs)
val Activity.tvPdf: View get() = findViewById(R.id.tvPdf)
val Fragment.tvPdf: View get() = requireView().findViewById(R.id.tvPdf)
