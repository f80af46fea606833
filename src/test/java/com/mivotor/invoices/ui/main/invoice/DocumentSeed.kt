package com.mivotor.invoices.ui.main.invoice

import android.content.Context
import testing.openAppDatabase
import androidx.room.Room
import app.repository2.EstimateRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import java.util.concurrent.Executors
import org.joda.time.DateTime
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * Documents in the app's database (invoices_v2.db), stored through the app's repositories before
 * the app starts: invoice 0042 and estimate E-0007, each with Ada as client and one design item
 * of $50.00.
 */
object DocumentSeed {
    val usd = Currency("USD", "$")

    private fun client(docId: String) = DocumentClient(clientId = "c-ada", docId = docId, name = "Ada", email = "ada@example.com")
    private fun company(docId: String) = DocumentCompany(companyId = "co-1", docId = docId, businessName = "Ada Studio")
    private fun item(docId: String) = DocumentItem(docId = docId, itemName = "Design", price = Money(5_000), qty = 1.0, total = Money(5_000), order = 0)

    val invoice get() = Invoice(
        id = "inv-42", currency = usd, number = "0042", issueDate = DateTime.now(), documentClient = client("inv-42"),
        documentCompany = company("inv-42"), documentItems = listOf(item("inv-42")), subtotal = Money(5_000), total = Money(5_000),
        integrations = null,
    )

    val estimate get() = Estimate(
        id = "est-7", currency = usd, number = "E-0007", issueDate = DateTime.now(), documentClient = client("est-7"),
        documentCompany = company("est-7"), documentItems = listOf(item("est-7")), subtotal = Money(5_000), total = Money(5_000),
        integrations = null,
    )

    private fun database(context: Context): Database {
        return openAppDatabase(context)
    }

    /** Runs [block] on a worker thread (Room refuses the test's main thread) and waits for it. */
    fun <T> withRepositories(context: Context, block: (InvoiceRepositoryImpl, EstimateRepositoryImpl) -> T): T {
        val database = database(context)
        val io = Executors.newSingleThreadExecutor()
        try {
            return io.submit<T> {
                block(InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database), EstimateRepositoryImpl(database))
            }.get()
        } finally {
            io.shutdown()
            database.close()
        }
    }

    fun storeInvoice(context: Context) = withRepositories(context) { invoices, _ -> invoices.saveInvoice(invoice).blockingGet() }

    fun storeEstimate(context: Context) = withRepositories(context) { _, estimates -> estimates.saveEstimate(estimate).blockingGet() }

    fun invoice(context: Context, id: String): Invoice? = withRepositories(context) { invoices, _ -> invoices.getInvoiceByNumber(id).blockingGet() }
}
