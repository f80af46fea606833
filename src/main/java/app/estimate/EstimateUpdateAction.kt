/*
 * A deferred step that, when run, persists the estimate it was built with through the owner's view
 * model.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

internal class EstimateUpdateAction(
    private val owner: EstimateOwner,
    private val estimate: Estimate
) : () -> Unit {

    override fun invoke() {
        owner.viewModel.persistEstimate(estimate)
    }
}
