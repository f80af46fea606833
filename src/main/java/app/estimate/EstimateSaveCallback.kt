/*
 * Save callback that passes the saved estimate to the view model's save confirmation, together
 * with a FinishSaveAction built from that view model and estimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class EstimateSaveCallback(private val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {

    override fun invoke(estimate: Estimate) {
        viewModel.run {
            onSaveConfirmed(estimate, FinishSaveAction(this, estimate))
        }
    }
}
