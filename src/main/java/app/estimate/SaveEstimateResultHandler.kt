package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class SaveEstimateResultHandler(
    private val owner: SaveEstimateAction
) : (Estimate?, Throwable?) -> Unit {
    override fun invoke(estimate: Estimate?, e: Throwable?) {
        // Posts EstimateSaved even when saving failed, because both arguments are ignored.
        owner.owner.actions.postValue(EstimateEvent.EstimateSaved)
    }
}
