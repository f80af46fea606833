// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_settings_currency_format:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_settings_currency_format

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvCurrencyAfter: TextView get() = findViewById(R.id.tvCurrencyAfter)
val Fragment.tvCurrencyAfter: TextView get() = requireView().findViewById(R.id.tvCurrencyAfter)
val Activity.tvCurrencyBefore: TextView get() = findViewById(R.id.tvCurrencyBefore)
val Fragment.tvCurrencyBefore: TextView get() = requireView().findViewById(R.id.tvCurrencyBefore)
