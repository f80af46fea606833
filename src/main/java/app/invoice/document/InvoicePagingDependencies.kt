/*
 * Groups the repository, the paging config and the status filter that the invoice paging factory
 * and the mapper read.
 */
package app.invoice.document

import app.paging.GetPagingConfig
import app.repository.InvoiceRepository

class InvoicePagingDependencies(
    val invoicesRepository: InvoiceRepository,
    val getPagingConfig: GetPagingConfig,
    val mapPagingDataInvoice: InvoicePagingFilter
)
