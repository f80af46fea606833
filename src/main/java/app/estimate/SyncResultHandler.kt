/*
 * Completion handler for an estimate sync. It either runs the success callback or turns loading
 * off and shows an error.
 */
package app.estimate

import com.mivotor.invoices.data.entities.ErrorEntity
import com.mivotor.invoices.data.entities.Estimate

class SyncResultHandler(private val viewModel: EstimateEditorViewModel, private val onSuccess: () -> Unit) : (Estimate?, Throwable?) -> Unit {

    override fun invoke(estimate: Estimate?, exception: Throwable?) {
        // An exception takes priority over any estimate. If both arguments are null, neither
        // branch runs and loading stays as it was.
        if (exception != null) {
            viewModel.actions.value = EstimateEvent.LoadingState(false)
            viewModel.showError(viewModel.errorHandler.fromThrowable(exception))
        } else if (estimate != null) {
            // sync state 2 means the estimate was synced
            if (estimate.syncState == 2) {
                // This branch does not post LoadingState(false).
                onSuccess()
            } else {
                // An estimate that is not synced always turns loading off. A message appears only
                // when syncError is non-null, wrapped as a single-item LogicError.
                viewModel.actions.value = EstimateEvent.LoadingState(false)
                estimate.syncError?.let {
                    viewModel.showError(viewModel.errorHandler.fromEntity(ErrorEntity.LogicError(listOf(it))))
                }
            }
        }
    }
}
