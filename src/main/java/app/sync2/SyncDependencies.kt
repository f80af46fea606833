/*
 * Gathers the document repositories and badge actions used by the sync error combiner and badge
 * updater.
 */
package app.sync2

import app.badges.CreateBadge
import app.badges.DeleteBadge
import app.repository.EstimateRepository
import app.repository.InvoiceRepository

class SyncDependencies(
        val invoicesRepository: InvoiceRepository,
        val estimatesRepository: EstimateRepository,
        val createBadge: CreateBadge,
        val removeBadgesForSubMenu: DeleteBadge
)
