/*
 * Holds the invoice repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.InvoiceRepository

class InvoicesUseCase(val invoicesRepository: InvoiceRepository) {

}
