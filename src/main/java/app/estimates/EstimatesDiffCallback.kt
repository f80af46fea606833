/*
 * Compares estimate list rows for a list diff. An estimate row matches by estimate id and counts
 * as changed when updatedAt differs. A date header matches on its date, so its content never
 * differs once matched.
 */
package app.estimates

import androidx.recyclerview.widget.DiffUtil

object EstimatesDiffCallback : DiffUtil.ItemCallback<EstimatesState>() {
    override fun areItemsTheSame(oldItem: EstimatesState, newItem: EstimatesState): Boolean {
        return if (newItem is EstimatesState.EstimateItem && oldItem is EstimatesState.EstimateItem) {
            newItem.estimate.id == oldItem.estimate.id
        } else if (newItem is EstimatesState.DateHeader && oldItem is EstimatesState.DateHeader) {
            newItem.date == oldItem.date
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: EstimatesState, newItem: EstimatesState): Boolean {
        return if (newItem is EstimatesState.EstimateItem && oldItem is EstimatesState.EstimateItem) {
            newItem.estimate.updatedAt == oldItem.estimate.updatedAt
        } else if (newItem is EstimatesState.DateHeader && oldItem is EstimatesState.DateHeader) {
            newItem.date == oldItem.date
        } else {
            false
        }
    }
}
