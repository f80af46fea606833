// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_invoices:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_invoices

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import saldo.invoice.app.R
import saldo.utils.view.TwoLineRowSimple

/**
 * Gives the invoices screen typed access to its paid, unpaid and period filter chips, refreshable
 * invoice list, empty and loading states, sync-error banner and time-tracker views, each through a
 * fresh lookup per read.
 */
val Activity.chipPaid: Chip get() = findViewById(R.id.chipPaid)
val Fragment.chipPaid: Chip get() = requireView().findViewById(R.id.chipPaid)
/**
 * chipPeriod and chipsbar share names and types with the estimates package. Because these resolve
 * by id in the receiver's tree, importing the other package still compiles and finds the view
 * whenever the ids match.
 */
val Activity.chipPeriod: Chip get() = findViewById(R.id.chipPeriod)
val Fragment.chipPeriod: Chip get() = requireView().findViewById(R.id.chipPeriod)
val Activity.chipUnpaid: Chip get() = findViewById(R.id.chipUnpaid)
val Fragment.chipUnpaid: Chip get() = requireView().findViewById(R.id.chipUnpaid)
val Activity.chipsbar: View get() = findViewById(R.id.chipsbar)
val Fragment.chipsbar: View get() = requireView().findViewById(R.id.chipsbar)
val Activity.emptyView: View get() = findViewById(R.id.emptyView)
val Fragment.emptyView: View get() = requireView().findViewById(R.id.emptyView)
val Activity.ivEmptyView: View get() = findViewById(R.id.ivEmptyView)
val Fragment.ivEmptyView: View get() = requireView().findViewById(R.id.ivEmptyView)
val Activity.loadingView: View get() = findViewById(R.id.loadingView)
val Fragment.loadingView: View get() = requireView().findViewById(R.id.loadingView)
val Activity.rvInvoices: RecyclerView get() = findViewById(R.id.rvInvoices)
val Fragment.rvInvoices: RecyclerView get() = requireView().findViewById(R.id.rvInvoices)
val Activity.rvInvoicesSwipeToRefresh: SwipeRefreshLayout get() = findViewById(R.id.rvInvoicesSwipeToRefresh)
val Fragment.rvInvoicesSwipeToRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.rvInvoicesSwipeToRefresh)
/**
 * The tracker views are looked up independently of the list. A tree without timeTrackerContainer
 * makes only reads of the tracker properties fail, not the others.
 */
val Activity.saveTrackerButton: View get() = findViewById(R.id.saveTrackerButton)
val Fragment.saveTrackerButton: View get() = requireView().findViewById(R.id.saveTrackerButton)
val Activity.timeTrackerContainer: View get() = findViewById(R.id.timeTrackerContainer)
val Fragment.timeTrackerContainer: View get() = requireView().findViewById(R.id.timeTrackerContainer)
val Activity.topBarContainer: View get() = findViewById(R.id.topBarContainer)
val Fragment.topBarContainer: View get() = requireView().findViewById(R.id.topBarContainer)
/**
 * trackerButton is cast to ImageView, so swapping the layout to a non-ImageView widget under this
 * id throws ClassCastException on the first read, not at inflation.
 */
val Activity.trackerButton: ImageView get() = findViewById(R.id.trackerButton)
val Fragment.trackerButton: ImageView get() = requireView().findViewById(R.id.trackerButton)
val Activity.tvEmptyView: TextView get() = findViewById(R.id.tvEmptyView)
val Fragment.tvEmptyView: TextView get() = requireView().findViewById(R.id.tvEmptyView)
val Activity.tvStartedAt: TextView get() = findViewById(R.id.tvStartedAt)
val Fragment.tvStartedAt: TextView get() = requireView().findViewById(R.id.tvStartedAt)
/**
 * Code that updates this often, such as once per second, pays a tree search on every read. Holding
 * the returned TextView avoids repeated lookups while the view tree stays the same.
 */
val Activity.tvTrackerTimer: TextView get() = findViewById(R.id.tvTrackerTimer)
val Fragment.tvTrackerTimer: TextView get() = requireView().findViewById(R.id.tvTrackerTimer)
val Activity.vSyncError: View get() = findViewById(R.id.vSyncError)
val Fragment.vSyncError: View get() = requireView().findViewById(R.id.vSyncError)
val Activity.vSyncErrorAction: TextView get() = findViewById(R.id.vSyncErrorAction)
val Fragment.vSyncErrorAction: TextView get() = requireView().findViewById(R.id.vSyncErrorAction)
/**
 * The Fragment form resolves through requireView(), so it is readable only between onCreateView
 * returning and onDestroyView.
 */
val Activity.vSyncErrorText: TwoLineRowSimple get() = findViewById(R.id.vSyncErrorText)
val Fragment.vSyncErrorText: TwoLineRowSimple get() = requireView().findViewById(R.id.vSyncErrorText)
