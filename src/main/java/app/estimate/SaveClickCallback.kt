package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class SaveClickCallback(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Tags the event with document=estimate before the save runs through EstimateSaveCallback.
        fragment.analytics.logEvent("document_save_clicked") { put("document", "estimate") }
        val viewModel = fragment.viewModel
        viewModel.stateLiveData(viewModel.estimatePair.estimate, EstimateSaveCallback(viewModel))
    }
}
