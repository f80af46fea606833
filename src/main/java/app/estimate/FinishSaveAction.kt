/*
 * Final steps after a save, run in order: set isLoading, record the saved-document event, schedule
 * the upload worker, then clear the editor state.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class FinishSaveAction(val parent: EstimateEditorViewModel, val estimate: Estimate) : () -> Unit {
    override fun invoke() {
        parent.isLoading = true
        parent.trackDocumentSaved(estimate)
        parent.scheduleUploadWorker(parent.ctx)
        parent.clearState()
    }
}
