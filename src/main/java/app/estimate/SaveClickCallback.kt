/*
 * On a save click, logs a document_save_clicked analytics event tagged as an estimate, then passes
 * the current estimate and an EstimateSaveCallback to updateEstimate.
 */
package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class SaveClickCallback(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.sendEvent("document_save_clicked") { it.put("document", "estimate") }
        val viewModel = fragment.viewModel
        viewModel.updateEstimate(viewModel.estimatePair.estimate, EstimateSaveCallback(viewModel))
    }
}
