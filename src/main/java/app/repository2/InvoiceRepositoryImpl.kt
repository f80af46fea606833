/*
 * Reads and writes invoices and their clients and companies through an InvoiceDao taken from the
 * Database. Saving is a two-step chain: the PaymentRepositoryHolder is invoked with the invoice id
 * and payments first, and only after its Single succeeds does InvoiceSaveCallable build and store
 * the rows, reaching the DAO through the public invoicesDao field of this repository. Page reads
 * take explicit page and pageSize arguments and return mapped lists synchronously, while lookups
 * by number or status return Singles mapped through the private mapper objects.
 */
package app.repository2

import app.client.dao.InvoiceDao
import app.repository.InvoiceRepository
import app.ui.flow.toInvoice
import app.ui.flow.toInvoiceFromListItem
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.invoice.InvoiceData
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Invoice
import payment.holders.PaymentRepositoryHolder
import io.reactivex.Single
import saldo.utils.entities.Currency
import java.util.Locale
import io.reactivex.Flowable
import io.reactivex.functions.Function

class InvoiceRepositoryImpl(private val applyPayments: PaymentRepositoryHolder, database: Database): InvoiceRepository {

    /**
     * Public so that InvoiceSaveCallable can reach the DAO through its repository reference.
     */
    val invoicesDao: InvoiceDao = database.paymentDao()

    override fun getNextInvoiceNumber(): Single<String> = Single.fromCallable { invoicesDao.nextInvoiceNumber() }

    override fun saveInvoiceClient(client: Client): Single<Client> {
        return Single.fromCallable<Client> {
            invoicesDao.saveClient(client)
            client
        }

    }

    override fun saveInvoice(invoice: Invoice): Single<Invoice> {
        // flatMap makes the invoice write wait for the payment step; if that Single fails, the
        // invoice is not written and the error passes to the subscriber. The value the payment
        // step emits is not used.
        return applyPayments.invoke(invoice.id, invoice.payments).flatMap {
            Single.fromCallable<Invoice>(InvoiceSaveCallable(this, invoice))
        }
    }


    override fun searchInvoices(query: String, page: Int, pageSize: Int): List<Invoice> {
        // Uses the same lowercase "%query%" LIKE pattern as the estimate search, then turns each
        // list item into an Invoice with toInvoiceFromListItem.
        return this.invoicesDao.getInvoicesForClient("%${query.lowercase(Locale.getDefault())}%", page, pageSize).map { it.toInvoiceFromListItem() }
    }

    override fun saveInvoiceCompany(company: Company): Single<Company> {
        return Single.fromCallable<Company> {
            invoicesDao.saveCompany(company)
            company
        }

    }

    override fun isInvoiceNumberTaken(number: String): Single<Boolean> = invoicesDao.observeInvoiceExists(number)

    override fun getInvoiceCount(): Int = invoicesDao.countAllInvoices()

    override fun getInvoicesPage(page: Int, pageSize: Int): List<Invoice> = invoicesDao.getInvoicesPage(page, pageSize).map { it.toInvoiceFromListItem() }

    override fun getCurrencies(): List<Currency> = invoicesDao.getCurrencies()

    override fun getUnpaidInvoiceCount(): Int = invoicesDao.countInvoices()

    override fun getLastInvoiceNumber(): Flowable<String?> = invoicesDao.observeLastNumber()

    /**
     * True only when the synchronous count is above zero.
     */
    override fun hasInvoices(): Boolean = getInvoiceCount() > 0

    override fun getInvoicesInRange(startDate: Long, endDate: Long, page: Int, pageSize: Int): List<Invoice> {
        return invoicesDao.getInvoicesByDateRange(startDate, endDate, page, pageSize).map { it.toInvoiceFromListItem() }
    }

    override fun getInvoiceByNumber(invoiceId: String): Single<Invoice?> =
        invoicesDao.observeInvoice(invoiceId).map(DocumentObtainResultMapper)

    /**
     * The status goes to the DAO unchanged, and ObtainResultsMapper converts each returned row
     * into an Invoice.
     */
    override fun getInvoicesByStatus(status: Int): Single<List<Invoice>> = invoicesDao.observeInvoicesPage(status).map(ObtainResultsMapper)

    override fun countInvoices(): Single<Int> = invoicesDao.observeInvoiceCount()

    override fun hasInvoiceWithNumber(clientId: String): Boolean {
        return invoicesDao.invoiceExists(clientId)
    }


    private object DocumentObtainResultMapper : Function<InvoiceData?, Invoice> {
        override fun apply(data: InvoiceData): Invoice = data.toInvoice()
    }
    private object ObtainResultsMapper : Function<List<InvoiceData>, List<Invoice>> {
        override fun apply(invoices: List<InvoiceData>): List<Invoice> = invoices.map { it.toInvoice() }
    }
}
