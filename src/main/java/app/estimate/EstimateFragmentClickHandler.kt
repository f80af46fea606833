package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class EstimateFragmentClickHandler(private val fragment: EstimateFragment) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        fragment.viewModel.run {
            // Uses estimatePair.estimate, and the listener gets this same view model.
            updateEstimate(estimatePair.estimate, SignatureStateCallback(fragment.viewModel))
        }
    }
}
