/*
 * Deferred call posting ClientChanged, carrying the captured estimate's client and true, to the
 * view model's actions.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class SendAction(
    private val scope: EstimateChangeHandler,
    private val estimate: Estimate
) : Function0<Unit> {
    override fun invoke() {
        scope.viewModel.actions.postValue(
            EstimateEvent.ClientChanged(estimate.documentClient, true)
        )
    }
}
