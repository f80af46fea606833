/*
 * Click handler for the document number: it logs the click, then updates the current estimate with
 * DocNumberUpdateAction.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

internal class DocNumberClickListener(private val fragment: EstimateFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_doc_num_clicked", EstimateEventConfig)
        val viewModel = fragment.viewModel
        // The action runs with the updated estimate and posts its number back to the screen.
        viewModel.updateEstimate(
            viewModel.estimatePair.estimate,
            DocNumberUpdateAction(viewModel)
        )
    }
}
