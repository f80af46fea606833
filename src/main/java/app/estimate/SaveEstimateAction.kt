/*
 * Saves an edited estimate: it tracks the save, zeroes syncState, stamps updatedAt, shows every
 * action button except convert, and keeps a clone as the new original. It then runs the save on
 * the IO scheduler, and SaveEstimateResultHandler reports the outcome.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.clone
import io.reactivex.schedulers.Schedulers

internal class SaveEstimateAction(
    val owner: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        owner.trackDocumentSaved(estimate)
        estimate.syncState = 0
        estimate.updatedAt = System.currentTimeMillis()
        // postValue can be called from any thread and delivers the state to observers on the main
        // thread.
        owner.stateLiveData.postValue(EstimateUiState.ButtonsVisibilityState(
            convert = false,
            invoice = true,
            saveDraft = true,
            saveClose = true,
            sendLink = true,
            download = true,
            share = true
        ))
        // estimatePair.originalEstimate takes the saved state before the asynchronous save runs.
        owner.estimatePair.originalEstimate = estimate.clone()
        owner.callSingle(
            single = owner.saveEstimate.execute(estimate),
            scheduler = Schedulers.io(),
            resultHandler = SaveEstimateResultHandler(this)
        )
    }
}
