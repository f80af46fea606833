// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_crop:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_crop

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvCircle: TextView get() = findViewById(R.id.tvCircle)
val Fragment.tvCircle: TextView get() = requireView().findViewById(R.id.tvCircle)
val Activity.tvFree: TextView get() = findViewById(R.id.tvFree)
val Fragment.tvFree: TextView get() = requireView().findViewById(R.id.tvFree)
val Activity.tvOriginal: TextView get() = findViewById(R.id.tvOriginal)
val Fragment.tvOriginal: TextView get() = requireView().findViewById(R.id.tvOriginal)
val Activity.tvSquare: TextView get() = findViewById(R.id.tvSquare)
val Fragment.tvSquare: TextView get() = requireView().findViewById(R.id.tvSquare)
