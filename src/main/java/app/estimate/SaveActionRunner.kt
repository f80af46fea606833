/*
 * No-argument action that runs updateEstimate on the view model's current estimate with a
 * DocumentClientUpdate built on the fragment's view model.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class SaveActionRunner(
    val fragment: EstimateFragment
) : () -> Unit {
    override fun invoke() {
        // Runs SaveActionHandler on the edited estimate, estimatePair.estimate.
        fragment.viewModel.updateEstimate(fragment.viewModel.estimatePair.estimate, DocumentClientUpdate(fragment.viewModel))
    }
}
