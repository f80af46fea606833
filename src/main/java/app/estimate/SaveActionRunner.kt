package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class SaveActionRunner(
    val fragment: EstimateFragment
) : () -> Unit {
    override fun invoke() {
        // Runs SaveActionHandler on the edited estimate, estimatePair.second.
        fragment.viewModel.withEstimate(fragment.viewModel.estimatePair.second, SaveActionHandler(fragment.viewModel))
    }
}
