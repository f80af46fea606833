package app.sorting

import app.repository.InvoiceRepository

class InvoicesUseCase(private val invoicesRepository: InvoiceRepository) {

}
