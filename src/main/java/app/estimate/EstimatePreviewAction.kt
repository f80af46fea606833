/*
 * Builds an estimate preview lazily: Single.fromCallable defers EstimatePreviewLoader until the
 * view model subscribes, and EstimatePreviewResultHandler then receives the HTML or the error.
 */
package app.estimate

import app.di2.EstimatePreviewLoader
import base.callSingle
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single

internal class EstimatePreviewAction(
    val presenter: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        presenter.callSingle(
            Single.fromCallable(EstimatePreviewLoader(presenter.documentPreviewUseCase, estimate)),
            action = EstimatePreviewResultHandler(this)
        )
    }
}
