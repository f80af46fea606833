package app.invoice.document

import app.paging.GetPagingConfig
import app.repository.InvoiceRepository

/**
 * Use case for providing paged invoice data.
 */
class InvoicesPagingUseCase(
  val invoicesRepository: InvoiceRepository,
  val getPagingConfig: GetPagingConfig,
  val mapPagingDataInvoice: InvoicePagingFilter,
)
