/*
 * Handles a client click: logs a document_client_clicked event tagged by ClientEventParams, then
 * emits EstimateEvent.Retry on the view model's actions.
 */
package app.estimate

import android.view.View

import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class ClientClickListener(
    val fragment: EstimateFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.analytics.sendEvent("document_client_clicked", ClientEventParams)
        fragment.viewModel.actions.setValue(EstimateEvent.Retry())
    }
}
