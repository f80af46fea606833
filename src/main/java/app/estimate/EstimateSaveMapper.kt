package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import sb.f_2

class EstimateSaveMapper(
    private val owner: SaveEstimateHandler
) : f_2<Estimate, Any> {
    /**
     * Saves the duplicated estimate. The result is passed on as Any.
     */
    override fun apply(duplicatedEstimate: Estimate): Any = owner.viewModel.saveEstimate.invoke(duplicatedEstimate)
}
