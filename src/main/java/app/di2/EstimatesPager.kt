/*
 * Turns a date range into a LiveData stream of paged estimate state. A Pager built from the
 * configured PagingConfig pulls the estimates between dateFrom and dateTo, and the mapper converts
 * each PagingData it emits.
 */
package app.di2

import androidx.lifecycle.LiveData
import app.estimates.EstimatesState
import app.paging.GetPagingConfig
import app.repository.EstimateRepository
import androidx.lifecycle.Transformations
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.liveData

class EstimatesPager(
    val estimatesRepository: EstimateRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataEstimate: EstimatePagingMapper,
) {
    fun loadEstimates(
        dateFrom: Long,
        dateTo: Long
    ): LiveData<PagingData<EstimatesState>> {
        // The Pager calls its factory again on every invalidation, so each reload gets a fresh
        // paging source for the same range, and Transformations.map applies the mapper on the main
        // thread.
        return Transformations
            .map(
                Pager(getPagingConfig()) {
                            estimatesRepository
                                .getEstimatesPagedByDateRange(
                                    dateFrom,
                                    dateTo
                                )
                        }
                    .liveData,
                mapPagingDataEstimate::mapEstimates
            )
    }
}
