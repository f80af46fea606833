/*
 * Compares the original and edited estimates: equal ones clear the view model's state, while
 * differing ones emit a Done event.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class EstimateChangeCheck(
    private val presenter: EstimateEditorViewModel
) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        when {
            originalEstimate == estimate -> presenter.clearState()
            else -> presenter.actions.value = EstimateEvent.Done
        }
    }
}
