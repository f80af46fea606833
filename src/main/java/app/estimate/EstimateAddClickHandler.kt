/*
 * View click handler that resubmits the view model's current estimate with a payment-instructions
 * listener bound to that view model. Highlights are refreshed only while the tutorial is on.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class EstimateAddClickHandler(private val fragment: EstimateFragment) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        fragment.viewModel.run {
            updateEstimate(estimatePair.estimate, PaymentInstructionsClickListener(fragment.viewModel))
            if (tutorial.isOn) {
                refreshHighlights()
            }
        }
    }
}
