/*
 * On a preview click, logs an analytics event and then emits the Submit action to the view model.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class PreviewClick(
    private val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_preview_clicked", DocumentEstimateTrackerE)
        fragment.viewModel.actions.setValue(EstimateEvent.Submit)
    }
}
