/*
 * Emits a ClientChanged event carrying the estimate's current documentClient, which may be null.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class DocumentClientUpdate(
    private val viewModel: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.actions.setValue(
            EstimateEvent.ClientChanged(
                estimate.documentClient
            )
        )
    }
}
