/*
 * Only carries an invoice repository reference and has no behavior of its own.
 */
package app.invoice.document

import app.repository.InvoiceRepository

class InvoicesRepositoryHolder2(val invoicesRepository: InvoiceRepository)
