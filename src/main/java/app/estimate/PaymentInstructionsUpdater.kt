/*
 * Writes new payment instructions, possibly null, into the edited estimate, redisplays them, then
 * reports the change against the original estimate through updateState.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class PaymentInstructionsUpdater(val viewModel: EstimateEditorViewModel, val paymentInstructions : String?) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.paymentInstructions = paymentInstructions
        viewModel.showPaymentInstructions(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
