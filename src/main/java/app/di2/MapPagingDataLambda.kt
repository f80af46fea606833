package app.di2

import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem
import androidx.paging.PagingData

/**
 * Maps estimate paging data through the estimate paging mapper.
 */
class MapPagingDataLambda(
    private val deps: EstimatePagingDependencies
) : Function1<PagingData<EstimateListItem>, Any?> {

    /** Transforms [pagingData] with the estimate paging mapper. */
    override fun invoke(pagingData: PagingData<EstimateListItem>): Any? {
        // This delegates straight to the mapper in deps and passes pagingData through untouched.
        return deps.mapPagingDataEstimate.mapEstimates(pagingData)
    }
}
