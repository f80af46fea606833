/*
 * Handles a close tap on the estimate screen. It first logs an analytics event, then asks the view
 * model to check the current estimate pair for changes, or to reload it if the pair is not
 * initialized.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class CloseClick(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_close_clicked", CloseEventConfig)
        val viewModel = fragment.viewModel
        // EstimateChangeCheck runs against the pair as body, and ReloadEstimateAction runs instead
        // through onNotInitialized.
        viewModel.updateEstimates(
            pair = viewModel.estimatePair,
            body = EstimateChangeCheck(viewModel),
            onNotInitialized = ReloadEstimateAction(viewModel)
        )
    }
}
