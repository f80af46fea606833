/*
 * Click handler for adding a business: it logs the click with estimate attributes, then has the
 * fragment's view model load the company.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

internal class AddBusinessClickListener(private val fragment: EstimateFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_add_business_clicked", DocumentEstimateTrackerA)
        fragment.viewModel.loadCompanyForEstimate()
    }
}
