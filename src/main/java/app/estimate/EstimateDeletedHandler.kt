/*
 * After an estimate deletion with no error, reports document_deleted, schedules the upload worker
 * and clears the view model's state.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class DeletedHandler(
    private val viewModel: ArchiveEstimateAction
) : Function2<Estimate?, Throwable?, Unit> {
    override fun invoke(proforma: Estimate?, e: Throwable?) {
        // Any error skips all three steps.
        if (e != null) return
        viewModel.viewModel.analyticsCore.sendEvent("document_deleted", documentEstimateTracker1)
        viewModel.viewModel.scheduleUploadWorker(viewModel.viewModel.ctx)
        viewModel.viewModel.clearState()
    }
}
