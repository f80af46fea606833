// Written as the Kotlin Android Extensions plugin generates it for R.layout.full_dialog_payments:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.full_dialog_payments

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R

val Activity.btnAddPayment: View get() = findViewById(R.id.btnAddPayment)
val Fragment.btnAddPayment: View get() = requireView().findViewById(R.id.btnAddPayment)
val Activity.btnBack: View get() = findViewById(R.id.btnBack)
val Fragment.btnBack: View get() = requireView().findViewById(R.id.btnBack)
val Activity.rvPayments: RecyclerView get() = findViewById(R.id.rvPayments)
val Fragment.rvPayments: RecyclerView get() = requireView().findViewById(R.id.rvPayments)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
