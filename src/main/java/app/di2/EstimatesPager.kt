package app.di2

import androidx.lifecycle.LiveData
import app.estimates.EstimatesState
import app.paging.GetPagingConfig
import app.repository.EstimateRepository
import app.ui.flow.j_2
import paging.e1_2
import paging.g1_2
import paging.o1_2

class EstimatesPager(
    val estimatesRepository: EstimateRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataEstimate: EstimatePagingMapper,
) {
    /**
     * Every call builds a new LiveData for the given range. Keep one per range instead of calling
     * this on each observation.
     */
    fun loadEstimates(
        dateFrom: Long,
        dateTo: Long
    ): LiveData<g1_2<EstimatesState>> {
        return j_2
            .b(
                o1_2
                    .b(
                        e1_2(getPagingConfig.get()) {
                            // The lambda captures dateFrom and dateTo. Its results are mapped
                            // through mapEstimates.
                            estimatesRepository
                                .getEstimatesPagedByDateRange(
                                    dateFrom,
                                    dateTo
                                )
                        }
                    ),
                mapPagingDataEstimate::mapEstimates
            )
    }
}
