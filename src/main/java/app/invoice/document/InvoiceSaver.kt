package app.invoice.document

import app.bootstrap.ReportUserProperties
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single

class InvoiceSaver(
  private val invoicesRepository: InvoiceRepository,
  private val sendUserProps: ReportUserProperties
) {

  fun saveInvoice(invoice: Invoice): Single<Invoice> = invoicesRepository.invoiceAsMapForInsert(invoice).also {   sendUserProps() }
}
