package app.numbering

import app.repository.InvoiceRepository
import io.reactivex.Single

/** The number a new invoice gets: the one after the last stored invoice's number. */
class GetNextInvoiceNumberSingle(private val invoicesRepository: InvoiceRepository) {

    operator fun invoke(): Single<String> = invoicesRepository.nextInvoiceNumber
}
