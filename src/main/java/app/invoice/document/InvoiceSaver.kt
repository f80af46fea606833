/*
 * Saves an invoice through the repository and reports user properties to analytics only once the
 * save succeeds; a failed save skips the report.
 */
package app.invoice.document

import app.bootstrap.AnalyticsReporter
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.Single

class InvoiceSaver(
  private val invoicesRepository: InvoiceRepository,
  private val sendUserProps: AnalyticsReporter
) {

  fun saveInvoice(invoice: Invoice): Single<Invoice> = invoicesRepository.saveInvoice(invoice).doOnSuccess {   sendUserProps.reportUserProperties() }
}
