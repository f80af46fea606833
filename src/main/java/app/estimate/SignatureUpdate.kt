/*
 * Update step that sets the signature on the edited estimate, shows it, and reports both estimates
 * to updateState.
 */
package app.estimate

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Estimate

class SignatureUpdate(private val viewModel: EstimateEditorViewModel, private val signature: String) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // Any throwable is logged and swallowed. If showing the signature fails, the field is
        // already set but updateState is not called.
        try {
            estimate.signature = signature
            viewModel.showSignature(estimate)
            viewModel.updateState(originalEstimate, estimate)
        } catch (t: Throwable) {
            logError(t)
        }
    }
}
