package app.estimate

import app.usecase.EstimatePreviewCallable
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single

internal class EstimatePreviewAction(
    val presenter: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        // fromCallable builds the preview only on subscription, and its result goes to
        // EstimatePreviewResultHandler.
        presenter.subscribeSingle(
            single = Single.fromCallable(EstimatePreviewCallable(presenter.getEstimatePreview, estimate)),
            resultHandler = EstimatePreviewResultHandler(this)
        )
    }
}
