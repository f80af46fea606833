/*
 * Bundles the estimate repository, paging-config provider and mapper that paging code reads.
 */
package app.di2

import app.paging.GetPagingConfig
import app.repository.EstimateRepository

class EstimatePagingDeps(
    val estimatesRepository: EstimateRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataEstimate: EstimatePagingMapper
)
