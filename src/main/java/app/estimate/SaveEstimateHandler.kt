/*
 * Saves an estimate: resets syncState to 0, stamps updatedAt with the current time, then chains
 * the repository save through DuplicateEstimateMapper and EstimateSaveMapper, with errors going to
 * EstimateSaveErrorHandler.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.schedulers.Schedulers
import base.callSingle

class SaveEstimateHandler(val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        estimate.syncState = 0
        estimate.updatedAt = System.currentTimeMillis()

        val result = viewModel.saveEstimate.saveEstimate(estimate).flatMap(DuplicateEstimateMapper(this, estimate)).flatMap(EstimateSaveMapper(this))
        // Runs the save on the io scheduler
        viewModel.callSingle(result, Schedulers.io(), EstimateSaveErrorHandler(this))
    }
}
