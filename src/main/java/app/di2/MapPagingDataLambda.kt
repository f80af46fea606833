package app.di2

import com.mivotor.invoices.data.entities.Estimate
import androidx.paging.PagingData

/**
 * Maps estimate paging data through the estimate paging mapper.
 */
class MapPagingDataLambda(
    private val deps: EstimatePagingDependencies
) : Function1<PagingData<Estimate>, Any?> {

    /** Transforms [pagingData] with the estimate paging mapper. */
    override fun invoke(pagingData: PagingData<Estimate>): Any? {
        // This delegates straight to the mapper in deps and passes pagingData through untouched.
        return deps.mapPagingDataEstimate.mapEstimates(pagingData)
    }
}
