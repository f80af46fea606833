/*
 * Lets the user delete an item row by swiping it left, with a Snackbar offering undo. onSwiped
 * captures the row's position and item before asking the view model to remove it. Undo reinserts
 * the item through InsertDocumentItemAtAction, then pushes the view model's refreshed pair to its
 * subject. Swiping is off while the adapter is read-only.
 */
package app.estimate

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import invoices.list.SwipeToDeleteCallback
import saldo.invoice.app.R

class SwipeDeleteHandler(private val fragment: EstimateFragment, context: Context) : SwipeToDeleteCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onSwiped(viewHolder, i)
        // The position and item are read before removeItem so that the undo action still has them.
        val position = viewHolder.absoluteAdapterPosition
        val adapter = fragment.documentItemsAdapter
        val deletedItem = adapter.items[position]

        // Remove the item from the data set
        fragment.viewModel.removeItem(position)

        // Show a Snackbar with an undo option
        Snackbar.make(
            fragment.requireView().findViewById<RecyclerView>(R.id.rvItems),
            fragment.getString(R.string.text_item_name_deleted, deletedItem.itemName),
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.text_undo) {
                // Put the deleted item back at its old position
                val viewModel = fragment.viewModel
                val estimatePair = viewModel.estimatePair
                // Undo reuses the swiped position, so if the list has not changed since the swipe,
                // the item returns to its old slot.
                val restoreItem = InsertDocumentItemAtAction(viewModel, position, deletedItem)
                val originalEstimate = estimatePair.originalEstimate
                val estimate = estimatePair.estimate
                if (originalEstimate != null && estimate != null) {
                    restoreItem(originalEstimate, estimate)
                    // The pair is read again after the insert, so the subject receives the state
                    // the insert produced.
                    val updatedPair = viewModel.estimatePair
                    val updatedOriginal = updatedPair.originalEstimate
                    val updatedEstimate = updatedPair.estimate
                    // A pair is built only when both halves are set; otherwise null is passed.
                    viewModel.estimateSubject.setPair(
                        if (updatedOriginal != null && updatedEstimate != null) Pair(updatedOriginal, updatedEstimate) else null
                    )
                } else {
                    Logger.report("Estimate or original Estimate was not initialized.")
                }
            }
            .show()
    }

    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return if (fragment.documentItemsAdapter.readOnly) {
            // Zero allows no swipe direction, so rows cannot be swiped while the adapter is
            // read-only.
            0
        } else {
            ItemTouchHelper.LEFT
        }
    }
}
