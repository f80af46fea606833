package com.mivotor.invoices.ui.main.estimates

import android.view.View
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.SyncErrorEvent

/**
 * Opens the estimate carried by a sync-error event. The cast throws ClassCastException if the
 * payload is not an Estimate.
 */
class SyncEstimateClickListener(val owner: EstimatesFragmentRef, val event: SyncErrorEvent<*>) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.fragment.viewModel.onEstimateClicked(event.payload as Estimate)

    }

}
