// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_due:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_due

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvDueCustomDate: TextView get() = findViewById(R.id.tvDueCustomDate)
val Fragment.tvDueCustomDate: TextView get() = requireView().findViewById(R.id.tvDueCustomDate)
val Activity.tvDueNextDay: TextView get() = findViewById(R.id.tvDueNextDay)
val Fragment.tvDueNextDay: TextView get() = requireView().findViewById(R.id.tvDueNextDay)
val Activity.tvDueNextMonth: TextView get() = findViewById(R.id.tvDueNextMonth)
val Fragment.tvDueNextMonth: TextView get() = requireView().findViewById(R.id.tvDueNextMonth)
val Activity.tvDueNextWeek: TextView get() = findViewById(R.id.tvDueNextWeek)
val Fragment.tvDueNextWeek: TextView get() = requireView().findViewById(R.id.tvDueNextWeek)
val Activity.tvDueOnReceipt: TextView get() = findViewById(R.id.tvDueOnReceipt)
val Fragment.tvDueOnReceipt: TextView get() = requireView().findViewById(R.id.tvDueOnReceipt)
