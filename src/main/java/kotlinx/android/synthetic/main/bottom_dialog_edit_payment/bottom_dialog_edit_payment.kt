// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_payment:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_payment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R
import saldo.utils.view.OneLineRow
import saldo.utils.view.PriceEditText
import saldo.utils.view.TwoLineRow

/**
 * Gives an Activity or a Fragment typed access to the payment-editing dialog's views, with one
 * property per id for each receiver kind. Nothing is cached, so every read searches the current
 * view tree again.
 */
val Activity.btnPaymentDate: OneLineRow get() = findViewById(R.id.btnPaymentDate)
val Fragment.btnPaymentDate: OneLineRow get() = requireView().findViewById(R.id.btnPaymentDate)
val Activity.btnPaymentMethods: TwoLineRow get() = findViewById(R.id.btnPaymentMethods)
val Fragment.btnPaymentMethods: TwoLineRow get() = requireView().findViewById(R.id.btnPaymentMethods)
/**
 * btnSave and rvDivider are also declared in the discount and tax dialog packages, so a file that
 * star-imports two of these packages gets an ambiguous reference and must import by name.
 */
val Activity.btnSave: View get() = findViewById(R.id.btnSave)
val Fragment.btnSave: View get() = requireView().findViewById(R.id.btnSave)
/**
 * The declared type becomes a cast at the call, so if the layout holds anything other than a
 * PriceEditText under this id, reading it throws ClassCastException.
 */
val Activity.etAmount: PriceEditText get() = findViewById(R.id.etAmount)
val Fragment.etAmount: PriceEditText get() = requireView().findViewById(R.id.etAmount)
val Activity.rvDivider: View get() = findViewById(R.id.rvDivider)
val Fragment.rvDivider: View get() = requireView().findViewById(R.id.rvDivider)
val Activity.rvPaymentMethods: RecyclerView get() = findViewById(R.id.rvPaymentMethods)
val Fragment.rvPaymentMethods: RecyclerView get() = requireView().findViewById(R.id.rvPaymentMethods)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val Activity.vLoading: View get() = findViewById(R.id.vLoading)
val Fragment.vLoading: View get() = requireView().findViewById(R.id.vLoading)
