/*
 * Swipe-to-delete for the invoice's item list. A left swipe removes the item through the view
 * model and shows a snackbar whose undo re-adds it at the same position and republishes the
 * invoice pair. Swiping is off while the items adapter is read-only.
 */
package app.invoice.actions

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

import invoices.list.SwipeToDeleteCallback
import logging.Logger
import saldo.invoice.app.R

class ItemSwipeCallback(private val fragment:InvoiceFragment, context: Context) : SwipeToDeleteCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        super.onSwiped(viewHolder, direction)
        with(fragment) {
            val position: Int = viewHolder.absoluteAdapterPosition
            val documentItemsAdapter = documentItemsAdapter
            // The item is fetched before removeItem, so the snackbar text and the undo action
            // still hold it after it leaves the list.
            val item = documentItemsAdapter.items[position]
            viewModel.removeItem(position)
            Snackbar.make(
                requireView().findViewById<RecyclerView>(R.id.rvItems), getString(R.string.text_item_name_deleted, item.itemName),
                Snackbar.LENGTH_LONG
            ).setAction(R.string.text_undo) {
                // Puts the removed item back and saves the invoice state.
                val invoiceViewModel = fragment.viewModel
                // The pair is read when undo is tapped, and the item is re-added only if both
                // invoices exist; otherwise the failure is reported.
                val state = invoiceViewModel.invoicePair
                val restoreUpdate = AddDocumentItemHandler(invoiceViewModel, position, item)
                if (state.originalInvoice != null && state.invoice != null) {
                    restoreUpdate(state.originalInvoice!!, state.invoice!!)
                    Logger.debug("Save invoice state")
                    // After the restore, the pair is read again and sent to pairSubject, or null
                    // if either invoice is now missing.
                    val savedState = invoiceViewModel.invoicePair
                    val originalInvoice = savedState.originalInvoice
                    val invoice = savedState.invoice
                    invoiceViewModel.pairSubject.setPair(
                        if (originalInvoice != null && invoice != null) Pair(originalInvoice, invoice) else null
                    )
                } else {
                    Logger.report("Invoice or original Invoice was not initialized.")
                }
            }.show()
        }
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        with(fragment) {
            val documentAdapter = documentItemsAdapter
            // Returning 0 turns swiping off for a read-only list; otherwise only left swipes are
            // allowed.
            return when (documentAdapter.readOnly) {
                true -> 0
                false -> ItemTouchHelper.LEFT
            }
        }
    }
}
