/*
 * View click handler that logs the add-client analytics event, tagged as an estimate, and then
 * asks the view model to load the clients.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class AddClientClickHandler(private val fragment: EstimateFragment) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        fragment.analytics.sendEvent("document_add_client_clicked", DocumentEstimateParams)
        fragment.viewModel.loadClientsForEstimate()
    }
}
