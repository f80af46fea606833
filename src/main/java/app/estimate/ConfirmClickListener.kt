package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ConfirmClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Confirming runs SaveEstimateCallback on the edited estimate, estimatePair.second.
        fragment.viewModel.withEstimate(fragment.viewModel.estimatePair.second, SaveEstimateCallback(fragment.viewModel))
    }
}
