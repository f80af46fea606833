package app.estimate

import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.clone
import ob.n_2
import sb.f_2

class DuplicateEstimateMapper(
    private val owner: SaveEstimateHandler,
    private val estimate: Estimate
) : f_2<Estimate, n_2<Estimate>> {
    override fun apply(it: Estimate): n_2<Estimate> {
        // A clone of the captured estimate becomes the pair's first before the duplicate is
        // requested.
        owner.viewModel.estimatePair.first = estimate.clone()
        return owner.viewModel.duplicateEstimate.invoke(estimate)
    }
}
