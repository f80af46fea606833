/*
 * Deferred call that hands the captured estimate to the view model's handleEstimateUpdated.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class RefreshAction(
    private val scope: EstimateChangeHandler,
    private val estimate: Estimate
) : Function0<Unit> {
    override fun invoke() {
        scope.viewModel.handleEstimateUpdated(estimate)
    }
}
