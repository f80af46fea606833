// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_settings_theme:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_settings_theme

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvDark: TextView get() = findViewById(R.id.tvDark)
val Fragment.tvDark: TextView get() = requireView().findViewById(R.id.tvDark)
val Activity.tvLight: TextView get() = findViewById(R.id.tvLight)
val Fragment.tvLight: TextView get() = requireView().findViewById(R.id.tvLight)
val Activity.tvSystemDefault: TextView get() = findViewById(R.id.tvSystemDefault)
val Fragment.tvSystemDefault: TextView get() = requireView().findViewById(R.id.tvSystemDefault)
