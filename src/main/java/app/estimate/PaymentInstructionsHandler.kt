/*
 * Emits EstimateEvent.NoteChanged carrying the estimate's paymentInstructions rather than its
 * note.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class PaymentInstructionsHandler(val viewModel: EstimateEditorViewModel) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.actions.setValue(EstimateEvent.NoteChanged(estimate.paymentInstructions))
    }
}
