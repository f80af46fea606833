// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_edit_tax:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_edit_tax

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRowWithPercentage
import saldo.utils.view.TwoLineRow

/**
 * Exposes the tax-editing dialog's views to Activity and Fragment code by id, with each read doing
 * a fresh search. The Fragment forms go through requireView(), which throws IllegalStateException
 * while the fragment has no view, such as before onCreateView returns or after onDestroyView.
 */
val Activity.btnSave: View get() = findViewById(R.id.btnSave)
val Fragment.btnSave: View get() = requireView().findViewById(R.id.btnSave)
val Activity.etTaxName: OneLineEditRowWithPercentage get() = findViewById(R.id.etTaxName)
val Fragment.etTaxName: OneLineEditRowWithPercentage get() = requireView().findViewById(R.id.etTaxName)
val Activity.rvDivider: View get() = findViewById(R.id.rvDivider)
val Fragment.rvDivider: View get() = requireView().findViewById(R.id.rvDivider)
val Activity.rvTaxTypes: RecyclerView get() = findViewById(R.id.rvTaxTypes)
val Fragment.rvTaxTypes: RecyclerView get() = requireView().findViewById(R.id.rvTaxTypes)
/**
 * Typed as CompoundButton, so any subclass the layout uses here passes the cast and keeps
 * isChecked and its change listener available.
 */
val Activity.switchInclusive: CompoundButton get() = findViewById(R.id.switchInclusive)
val Fragment.switchInclusive: CompoundButton get() = requireView().findViewById(R.id.switchInclusive)
val Activity.tvTaxInclusive: View get() = findViewById(R.id.tvTaxInclusive)
val Fragment.tvTaxInclusive: View get() = requireView().findViewById(R.id.tvTaxInclusive)
/**
 * Typed as TwoLineRow rather than View, so a plain View under this id would fail the cast when it
 * is read.
 */
val Activity.vTaxType: TwoLineRow get() = findViewById(R.id.vTaxType)
val Fragment.vTaxType: TwoLineRow get() = requireView().findViewById(R.id.vTaxType)
