// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_option_types:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_option_types

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvBankAccount: TextView get() = findViewById(R.id.tvBankAccount)
val Fragment.tvBankAccount: TextView get() = requireView().findViewById(R.id.tvBankAccount)
val Activity.tvCard: TextView get() = findViewById(R.id.tvCard)
val Fragment.tvCard: TextView get() = requireView().findViewById(R.id.tvCard)
val Activity.tvCash: TextView get() = findViewById(R.id.tvCash)
val Fragment.tvCash: TextView get() = requireView().findViewById(R.id.tvCash)
val Activity.tvCheck: TextView get() = findViewById(R.id.tvCheck)
val Fragment.tvCheck: TextView get() = requireView().findViewById(R.id.tvCheck)
val Activity.tvOther: TextView get() = findViewById(R.id.tvOther)
val Fragment.tvOther: TextView get() = requireView().findViewById(R.id.tvOther)
val Activity.tvPayPal: TextView get() = findViewById(R.id.tvPayPal)
val Fragment.tvPayPal: TextView get() = requireView().findViewById(R.id.tvPayPal)
