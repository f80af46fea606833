/*
 * Posts Open when the estimate has no signature yet, and Close when it has one.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class SignatureStateCallback(private val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.actions.postValue(if (estimate.signature == null) EstimateEvent.Open else EstimateEvent.Close)
    }
}
