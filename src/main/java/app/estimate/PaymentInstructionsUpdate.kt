/*
 * Update step that formats the chosen instruction options and assigns the result to both the
 * original and the edited estimate. It then persists only the edited estimate. Each copy gets the
 * value from its own formatOptions call.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class PaymentInstructionsUpdate(private val viewModel: EstimateEditorViewModel, private val instructions: List<String>) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        originalEstimate.paymentInstructions = viewModel.getPaymentInstructions.formatOptions(instructions)
        estimate.paymentInstructions = viewModel.getPaymentInstructions.formatOptions(instructions)
        viewModel.persistEstimate(estimate)
    }
}
