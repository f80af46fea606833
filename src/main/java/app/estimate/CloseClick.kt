package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class CloseClick(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.logEvent("document_close_clicked", CloseEventConfig)
        val viewModel = fragment.viewModel
        // The click is logged first. ReloadEstimateAction is passed as the yes action, and
        // EstimateChangeCheck as the change check.
        viewModel.withEstimates(
            pair = viewModel.estimatePair,
            checkChanges = EstimateChangeCheck(viewModel),
            yesAction = ReloadEstimateAction(viewModel)
        )
    }
}
