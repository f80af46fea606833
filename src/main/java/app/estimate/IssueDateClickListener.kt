package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class IssueDateClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Tracks the click first, then works on the edited estimate, estimatePair.estimate.
        fragment.analytics.sendEvent("document_issue_date_clicked", IssueDateEventParams)
        fragment.viewModel.updateEstimate(fragment.viewModel.estimatePair.estimate, IssueDateUpdate(fragment.viewModel))
    }
}
