// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_discount:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_discount

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineRowWithPercentage
import saldo.utils.view.OneLineRowWithPrice

val Activity.btnSave: View get() = findViewById(R.id.btnSave)
val Fragment.btnSave: View get() = requireView().findViewById(R.id.btnSave)
val Activity.tvDiscountError: View get() = findViewById(R.id.tvDiscountError)
val Fragment.tvDiscountError: View get() = requireView().findViewById(R.id.tvDiscountError)
val Activity.tvDiscountFixedPrice: OneLineRowWithPrice get() = findViewById(R.id.tvDiscountFixedPrice)
val Fragment.tvDiscountFixedPrice: OneLineRowWithPrice get() = requireView().findViewById(R.id.tvDiscountFixedPrice)
val Activity.tvDiscountPercentage: OneLineRowWithPercentage get() = findViewById(R.id.tvDiscountPercentage)
val Fragment.tvDiscountPercentage: OneLineRowWithPercentage get() = requireView().findViewById(R.id.tvDiscountPercentage)
