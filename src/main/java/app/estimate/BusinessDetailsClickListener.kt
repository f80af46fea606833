/*
 * On a click, sends an analytics event tagged with the estimate document attribute, then has the
 * view model load the estimate's company.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class BusinessDetailsClickListener(
    private val fragment: EstimateFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.analytics.sendEvent(
            "document_business_details_clicked",
            EstimateAnalyticsParams
        )
        fragment.viewModel.loadCompanyForEstimate()
    }
}
