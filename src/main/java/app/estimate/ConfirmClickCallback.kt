/*
 * On a view click, passes the view model's current estimate and a TaxClickListener built on that
 * model to updateEstimate.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ConfirmClickCallback(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = fragment.viewModel
        viewModel.updateEstimate(viewModel.estimatePair.estimate, TaxClickListener(viewModel))
    }
}
