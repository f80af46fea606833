/*
 * Runs as an Rx mapping step. It stores a clone of the estimate as the pair's originalEstimate and
 * then returns the Single produced by duplicateEstimate.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.clone
import io.reactivex.Single
import io.reactivex.functions.Function

class DuplicateEstimateMapper(
    private val owner: SaveEstimateHandler,
    private val estimate: Estimate
) : Function<Estimate, Single<Estimate>> {
    override fun apply(it: Estimate): Single<Estimate> {
        // The clone is stored before duplication, so later edits to the estimate do not change the
        // snapshot.
        owner.viewModel.estimatePair.originalEstimate = estimate.clone()
        return owner.viewModel.duplicateEstimate.invoke(estimate)
    }
}
