/*
 * Click handler that runs updateEstimate on the view model's current estimate, with a
 * ShippingClickCallback built on the same view model as the follow-up step.
 */
package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ConfirmClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Confirming runs SaveEstimateCallback on the edited estimate, estimatePair.estimate.
        fragment.viewModel.updateEstimate(fragment.viewModel.estimatePair.estimate, ShippingClickCallback(fragment.viewModel))
    }
}
