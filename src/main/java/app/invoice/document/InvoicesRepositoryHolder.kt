/*
 * Holds one InvoiceRepository instance for passing it around as a single object.
 */
package app.invoice.document

import app.repository.InvoiceRepository

class InvoicesRepositoryHolder(val invoicesRepository: InvoiceRepository)
