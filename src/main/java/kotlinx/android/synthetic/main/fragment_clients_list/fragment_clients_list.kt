// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_clients_list:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_clients_list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

/**
 * Lets the client list screen's Activity or Fragment reach its create button, top-bar buttons,
 * empty, loading and search views and client list by id.
 */
val Activity.btnCreateClient: View get() = findViewById(R.id.btnCreateClient)
val Fragment.btnCreateClient: View get() = requireView().findViewById(R.id.btnCreateClient)
/**
 * btnTopBarClose, btnTopBarSave and toolbar also appear in the edit-client package, and the empty
 * views appear in the estimates and invoices packages. Two such star imports in one file make
 * these names ambiguous.
 */
val Activity.btnTopBarClose: View get() = findViewById(R.id.btnTopBarClose)
val Fragment.btnTopBarClose: View get() = requireView().findViewById(R.id.btnTopBarClose)
val Activity.btnTopBarSave: View get() = findViewById(R.id.btnTopBarSave)
val Fragment.btnTopBarSave: View get() = requireView().findViewById(R.id.btnTopBarSave)
val Activity.emptyView: View get() = findViewById(R.id.emptyView)
val Fragment.emptyView: View get() = requireView().findViewById(R.id.emptyView)
val Activity.ivEmptyView: View get() = findViewById(R.id.ivEmptyView)
val Fragment.ivEmptyView: View get() = requireView().findViewById(R.id.ivEmptyView)
val Activity.loadingView: View get() = findViewById(R.id.loadingView)
val Fragment.loadingView: View get() = requireView().findViewById(R.id.loadingView)
/**
 * Each read returns whatever view the current tree holds. After a Fragment's view is recreated,
 * this yields the new RecyclerView, while a reference kept from before still points at the old
 * one.
 */
val Activity.rvClients: RecyclerView get() = findViewById(R.id.rvClients)
val Fragment.rvClients: RecyclerView get() = requireView().findViewById(R.id.rvClients)
val Activity.searchView: SimpleSearchView get() = findViewById(R.id.searchView)
val Fragment.searchView: SimpleSearchView get() = requireView().findViewById(R.id.searchView)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
/**
 * The Activity form searches only the activity's own window. When the id is absent there,
 * findViewById gives null and the non-null return type makes Kotlin throw NullPointerException at
 * the read.
 */
val Activity.tvEmptyView: TextView get() = findViewById(R.id.tvEmptyView)
val Fragment.tvEmptyView: TextView get() = requireView().findViewById(R.id.tvEmptyView)
