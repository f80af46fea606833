/*
 * Bundles the dependencies for estimate sync. uploadUriIfNeed is a plain constructor parameter,
 * not a property, so it is not kept.
 */
package app.sync4

import api.EstimateSyncService
import app.badges.CreateBadge
import app.repository.EstimateRepository
import handler.ServiceHolder
import errors.LogicErrorExtractor

class EstimatesSyncUseCase(
    uploadUriIfNeed: ServiceHolder,
    val extractLogicError: LogicErrorExtractor,
    val estimatesServices: EstimateSyncService,
    val estimatesRepository: EstimateRepository,
    val createBadge: CreateBadge
)
