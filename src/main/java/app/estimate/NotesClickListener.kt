package app.estimate

import android.view.View
import com.mivotor.invoices.ui.main.estimate.EstimateFragment

class NotesClickListener(private val fragment: EstimateFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val viewModel = fragment.viewModel
        // Validates the current edited copy, estimatePair.estimate, before running the pending
        // action.
        viewModel.updateEstimate(viewModel.estimatePair.estimate, PhotosClick(viewModel))
    }
}
