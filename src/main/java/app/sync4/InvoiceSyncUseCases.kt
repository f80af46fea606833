/*
 * Holds the error extractor, network service, repository and badge creator used when syncing
 * invoices.
 */
package app.sync4

import api.InvoiceSyncService
import app.badges.CreateBadge
import errors.LogicErrorExtractor
import app.repository.InvoiceRepository

class InvoiceSyncUseCases(
  val extractLogicError: LogicErrorExtractor,
  val invoicesService: InvoiceSyncService,
  val invoicesRepository: InvoiceRepository,
  val createBadge : CreateBadge,
)
