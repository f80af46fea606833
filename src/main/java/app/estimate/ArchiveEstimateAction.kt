/*
 * Archives an estimate: resets syncState to 0, stamps updatedAt, sets archived, then runs the
 * delete use case on the IO scheduler with DeletedHandler taking the result.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.schedulers.Schedulers
import base.callSingle

internal class ArchiveEstimateAction(val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {

    override fun invoke(estimate: Estimate) {
        estimate.syncState = 0
        estimate.updatedAt = System.currentTimeMillis()
        estimate.archived = true
        // All seven visibility flags are false while the request runs.
        viewModel.stateLiveData.value = EstimateUiState.ButtonsVisibilityState(false, false, false, false, false, false, false)
        viewModel.callSingle(
            viewModel.deleteEstimate.delete(estimate),
            Schedulers.io(),
            DeletedHandler(this)
        )
    }
}
