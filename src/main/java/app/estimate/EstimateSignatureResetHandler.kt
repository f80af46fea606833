/*
 * Removes the edited estimate's signature, refreshes the signature display, then updates the view
 * model's state from both the original and edited estimates.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class EstimateSignatureResetHandler(
    private val presenter: EstimateEditorViewModel
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.signature = null
        presenter.showSignature(estimate)
        presenter.updateState(originalEstimate, estimate)
    }
}
