package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class DiscountClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Opens the discount from the edited estimate, estimatePair.second, not the original.
        fragment.viewModel.withEstimate(fragment.viewModel.estimatePair.second, DiscountClickHandler(fragment.viewModel))
    }
}
