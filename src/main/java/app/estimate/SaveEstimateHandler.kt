package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class SaveEstimateHandler(val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        // Marks the estimate as not synced and stamps the edit time before the save chain is
        // built.
        estimate.syncState = 0
        estimate.updatedAt = System.currentTimeMillis()

        val result = viewModel.saveEstimate.invokeRx(estimate).c(DuplicateEstimateMapper(this, estimate)).c(EstimateSaveMapper(this))
        // Runs the save on the io scheduler
        viewModel.callSingle(result, null, jc.a_2.c, EstimateSaveErrorHandler(this))
    }
}
