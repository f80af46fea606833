package app.di2

import app.paging.GetPagingConfig
import app.repository.EstimateRepository

/**
 * Holds the dependencies of the estimate paging pipeline.
 */
class EstimatePagingDependencies(
    val estimatesRepository: EstimateRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataEstimate: EstimatePagingMapper
)
