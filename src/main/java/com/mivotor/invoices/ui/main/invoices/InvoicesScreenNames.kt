package com.mivotor.invoices.ui.main.invoices

import android.content.DialogInterface
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invoice.list.InvoiceListAdapter
import app.invoice.list.TimeTrackerViewModel

/** The invoice list's view model, under the name the screen uses. */
typealias InvoicesViewModel = TimeTrackerViewModel

/** The invoice list's adapter, under the name the screen uses. */
typealias InvoicesPagingDataAdapter = InvoiceListAdapter

/** Pull to refresh runs a full sync (at most once in 5 seconds). */
class SwipeRefreshListener(private val fragment: InvoicesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.viewModel.refresh()
}

/** Closing the period chip resets the filter to period 0, as on the estimates list. */
class PeriodChipCloseListener(private val fragment: InvoicesFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.onIntSelected(0)
}

/** Keeps the short session running: the dialog just closes. */
class TimeTrackerContinueClickListener(private val fragment: InvoicesFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** Creates the invoice from the short session anyway. */
class CreateInvoiceClickListener(private val fragment: InvoicesFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.viewModel.saveTimeTracker()
}
