package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class DiscountClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Opens the discount from the edited estimate, estimatePair.estimate, not the original.
        fragment.viewModel.updateEstimate(fragment.viewModel.estimatePair.estimate, DiscountClickHandler(fragment.viewModel))
    }
}
