package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.functions.Function

class EstimateSaveMapper(
    private val owner: SaveEstimateHandler
) : Function<Estimate, Any> {
    /**
     * Saves the duplicated estimate. The result is passed on as Any.
     */
    override fun apply(duplicatedEstimate: Estimate): Any = owner.viewModel.saveEstimate.invoke(duplicatedEstimate)
}
