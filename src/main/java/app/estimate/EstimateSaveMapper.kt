/*
 * Acts as an Rx mapping step that hands the duplicated estimate to saveEstimate and returns the
 * resulting Single.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single
import io.reactivex.functions.Function

class EstimateSaveMapper(
    private val owner: SaveEstimateHandler
) : Function<Estimate, Single<Estimate>> {
    override fun apply(duplicatedEstimate: Estimate): Single<Estimate> = owner.viewModel.saveEstimate.saveEstimate(duplicatedEstimate)
}
