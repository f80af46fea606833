// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_estimates:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_estimates

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import saldo.invoice.app.R
import saldo.utils.view.TwoLineRowSimple

/**
 * Binds the estimates screen's filter chip bar, empty state, refreshable list, top bar and
 * sync-error banner to Activity and Fragment properties by id.
 */
val Activity.chipPeriod: Chip get() = findViewById(R.id.chipPeriod)
val Fragment.chipPeriod: Chip get() = requireView().findViewById(R.id.chipPeriod)
/**
 * chipPeriod, chipsbar, topBarContainer, the empty views and the sync-error views have same-named
 * twins with identical types in the invoices package. A file that star-imports both packages
 * cannot tell them apart.
 */
val Activity.chipsbar: View get() = findViewById(R.id.chipsbar)
val Fragment.chipsbar: View get() = requireView().findViewById(R.id.chipsbar)
val Activity.emptyView: View get() = findViewById(R.id.emptyView)
val Fragment.emptyView: View get() = requireView().findViewById(R.id.emptyView)
val Activity.ivEmptyView: View get() = findViewById(R.id.ivEmptyView)
val Fragment.ivEmptyView: View get() = requireView().findViewById(R.id.ivEmptyView)
val Activity.rvEstimates: RecyclerView get() = findViewById(R.id.rvEstimates)
val Fragment.rvEstimates: RecyclerView get() = requireView().findViewById(R.id.rvEstimates)
/**
 * The SwipeRefreshLayout and rvEstimates are looked up separately, each with its own cast check,
 * so a type mismatch in one leaves the other readable.
 */
val Activity.rvEstimatesSwipeToRefresh: SwipeRefreshLayout get() = findViewById(R.id.rvEstimatesSwipeToRefresh)
val Fragment.rvEstimatesSwipeToRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.rvEstimatesSwipeToRefresh)
val Activity.scrollContainer: View get() = findViewById(R.id.scrollContainer)
val Fragment.scrollContainer: View get() = requireView().findViewById(R.id.scrollContainer)
val Activity.topBarContainer: View get() = findViewById(R.id.topBarContainer)
val Fragment.topBarContainer: View get() = requireView().findViewById(R.id.topBarContainer)
val Activity.tvEmptyView: TextView get() = findViewById(R.id.tvEmptyView)
val Fragment.tvEmptyView: TextView get() = requireView().findViewById(R.id.tvEmptyView)
val Activity.vSyncError: View get() = findViewById(R.id.vSyncError)
val Fragment.vSyncError: View get() = requireView().findViewById(R.id.vSyncError)
val Activity.vSyncErrorAction: TextView get() = findViewById(R.id.vSyncErrorAction)
val Fragment.vSyncErrorAction: TextView get() = requireView().findViewById(R.id.vSyncErrorAction)
/**
 * vSyncErrorText is typed TwoLineRowSimple and vSyncErrorAction TextView, while vSyncError stays a
 * plain View. Only the first two expose their own type's API without a further cast.
 */
val Activity.vSyncErrorText: TwoLineRowSimple get() = findViewById(R.id.vSyncErrorText)
val Fragment.vSyncErrorText: TwoLineRowSimple get() = requireView().findViewById(R.id.vSyncErrorText)
