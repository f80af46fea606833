package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class SaveEstimateResultHandler(
    private val owner: SaveEstimateAction
) : (Estimate?, Throwable?) -> Unit {
    override fun invoke(estimate: Estimate?, e: Throwable?) {
        // Posts EstimateSaved only when saving completed without an error.
        if (e == null) {
            owner.owner.actions.postValue(EstimateEvent.EstimateSaved)
        }
    }
}
