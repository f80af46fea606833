/*
 * Builds sent USD invoices dated now and writes them through the app's invoice repository, with
 * its payment repository, into the app database before any screen reads it. `invoice` derives
 * every amount from one `total`: price, line total, subtotal and total are all equal, and the
 * line's quantity is 1. `store` saves the two fixed invoices first and then any extra ones in the
 * order given. It does this on one worker thread, waits for all of them, and then closes the
 * database.
 */
package com.mivotor.invoices.ui.main.report

import android.content.Context
import testing.openAppDatabase
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import java.util.concurrent.Executors
import org.joda.time.DateTime
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * Two sent USD invoices of this month in the app's database (invoices_v2.db), stored through the
 * app's invoice repository before the app starts: Ada's (design, $50.00, $15.00 paid) and Bob's
 * (hosting, $20.00, unpaid).
 */
object ReportSeed {
    val usd = Currency("USD", "$")

    /**
     * The due date is thirty days after the issue date. Client and payment ids are built from `id`
     * ("c-0001", "pay-0001"). A payment is attached only when `paid` is above zero, so a `paid` of
     * 0 leaves the list empty.
     */
    fun invoice(id: String, client: String, item: String, total: Long, paid: Long) = Invoice(
        id = id, currency = usd, number = id, issueDate = DateTime.now(), dueDate = DateTime.now().plusDays(30),
        sentState = Invoice.STATUS_SENT,
        documentClient = DocumentClient(clientId = "c-$id", docId = id, name = client, email = "$id@example.com"),
        documentItems = listOf(DocumentItem(docId = id, itemName = item, price = Money(total), qty = 1.0, total = Money(total), order = 0)),
        payments = if (paid > 0) mutableListOf(Payment(id = "pay-$id", amount = Money(paid), type = "Cash")) else mutableListOf(),
        subtotal = Money(total), total = Money(total), integrations = null,
    )

    /** Stores the two invoices and any [more]. */
    fun store(context: Context, vararg more: Invoice) {
        val database = openAppDatabase(context)
        val repository = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
        val io = Executors.newSingleThreadExecutor()
        // `get()` blocks until every save has finished. `blockingGet` rethrows a failed save, and
        // `get` surfaces it as an ExecutionException.
        io.submit {
            repository.saveInvoice(invoice("0001", "Ada", "Design", 5_000, 1_500)).blockingGet()
            repository.saveInvoice(invoice("0002", "Bob", "Hosting", 2_000, 0)).blockingGet()
            more.forEach { repository.saveInvoice(it).blockingGet() }
        }.get()
        // Runs only after the wait, so the worker thread stops and the connection closes before
        // the app opens the database.
        io.shutdown()
        database.close()
    }
}
