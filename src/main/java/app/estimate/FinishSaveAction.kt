package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class FinishSaveAction(val parent: SaveEstimateAction, val estimate: Estimate) : () -> Unit {
    override fun invoke() {
        // Sets loading and tracks the save before showing the preview. State is cleared last.
        parent.viewModel.isLoading = true
        parent.viewModel.trackDocumentSaved(estimate)
        parent.viewModel.showPreview(parent.viewModel.ctx)
        parent.viewModel.clearState()
    }
}
