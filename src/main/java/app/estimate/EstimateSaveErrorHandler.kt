/*
 * Finishes a save callback. It always posts LoadingState(false) and logs the error. When an
 * estimate is present, it also posts a button-visibility state and then an InvoiceSelected event
 * for that estimate's id.
 */
package app.estimate

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Estimate

class EstimateSaveErrorHandler(
    private val owner: SaveEstimateHandler
) : (Estimate?, Throwable?) -> Unit {
    override fun invoke(estimate: Estimate?, error: Throwable?) {
        // Loading is cleared first, so the spinner stops whether or not an estimate was returned.
        owner.viewModel.actions.postValue(EstimateEvent.LoadingState(false))
        logError(error)
        estimate?.let {
            // The seven flags are positional arguments to ButtonsVisibilityState.
            owner.viewModel.stateLiveData.postValue(
                EstimateUiState.ButtonsVisibilityState(
                    false,
                    true,
                    false,
                    true,
                    true,
                    true,
                    true
                )
            )
            owner.viewModel.actions.postValue(EstimateEvent.InvoiceSelected(it.id))
        }
    }
}
