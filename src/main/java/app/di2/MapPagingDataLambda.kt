package app.di2

import com.mivotor.invoices.data.entities.Estimate
import paging.g1_2

/**
 * Maps estimate paging data through the estimate paging mapper.
 */
class MapPagingDataLambda(
    private val deps: EstimatePagingDependencies
) : Function1<g1_2<Estimate>, Any?> {

    /** Transforms [pagingData] with the estimate paging mapper. */
    override fun invoke(pagingData: g1_2<Estimate>): Any? {
        // This delegates straight to the mapper in deps and passes pagingData through untouched.
        return deps.mapPagingDataEstimate.mapEstimates(pagingData)
    }
}
