/*
 * Applies a typed estimate number: a number equal to the original one is applied at once, while
 * any other number is first checked through getEstimate and applied later by NumberCheckObserver.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

import app.repository.EstimateRepository

class NumberChangeHandler(
    val viewModel: EstimateEditorViewModel,
    val number: String
) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // E.g. original 7 and typed 8 starts a check; typing 7 back skips it.
        if (number != originalEstimate.number) {
            if (viewModel.saveResult != null) {
                // Detaching the previous check keeps a stale result from applying an older number.
                viewModel.saveResultLiveData.removeSource(viewModel.saveResult!!)
            }
            viewModel.saveResult = viewModel.getEstimate.removeEstimate(number)
            viewModel.saveResultLiveData.addSource(viewModel.saveResult!!, NumberCheckObserver(this, estimate, originalEstimate))
        } else {
            estimate.number = number
            if (estimate.syncError == "sync_doc_number_already_exists") {
                estimate.syncError = null
            }
            viewModel.showNumber(estimate)
            viewModel.updateState(originalEstimate, estimate)
        }
    }
}
