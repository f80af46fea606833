/*
 * Saves three sent invoices, each with one payment, through InvoiceRepositoryImpl. It then asks
 * PaymentReports for the USD report and reads the RECEIVED field of two month lines. All Room work
 * runs on one single-thread executor, because Room refuses queries on the main thread by default.
 * The issue dates follow the real clock, and the test expects last month at line index 10 and the
 * current month at index 11.
 */
package app.reports

import androidx.room.Room
import app.format.UtcDateFormatter
import app.image.AmountFormatProvider as StoreAmountFormats
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.invoice.document.PriceFormatter
import app.payment.PaymentTypeLabeler
import app.repository2.AppSettingsStore
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.repository2.PaymentReports
import app.stripe.reminder.StripeReminderCanceller
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.reports.ReportField
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import testing.TestKeyStore
import ui.context.ContextHolder

/**
 * J33: the payments report's months (PaymentReports as the report screen's use case reads it)
 * sum the payments of the invoices issued in each month in the chosen currency; an invoice issued
 * in the afternoon of a month's last day counts in that month.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsReportTest {
    private val usd = Currency("USD", "$")

    /**
     * Every invoice totals 5,000 and carries one Cash payment. Only the paid amount, the currency
     * and the issue date differ between them.
     */
    private fun invoice(id: String, currency: Currency, issued: DateTime, paid: Long) = Invoice(
        id = id, currency = currency, number = id, issueDate = issued, sentState = Invoice.STATUS_SENT,
        documentClient = DocumentClient(clientId = "c-$id", docId = id, name = "Ada"),
        payments = mutableListOf(Payment(id = "pay-$id", amount = Money(paid), type = "Cash")),
        subtotal = Money(5_000), total = Money(5_000), integrations = null,
    )

    @Test
    fun monthsSumTheirPaymentsInTheChosenCurrency() {
        val app = RuntimeEnvironment.getApplication()
        val database = Room.databaseBuilder(app, Database::class.java, "invoices_v2.db").build()
        TestKeyStore.install()
        val settings = AppSettingsStore(app, ContextHolder(app), database, StoreAmountFormats(), StripeReminderCanceller(app))
        val reports = PaymentReports(app, PaymentTypeLabeler(app), PriceFormatter(settings, AmountFormatter(AmountFormatProvider(settings))),
            UtcDateFormatter(), database)
        // Takes the first day of the current month and steps back one day to reach the previous
        // month's last day, then sets it to 15:00 UTC. For example, on the 14th of any month this
        // gives the last day of the month before at 15:00. This is the afternoon case the class
        // comment describes.
        val lastDayOfLastMonth = LocalDate().withDayOfMonth(1).minusDays(1).toDateTime(org.joda.time.LocalTime(15, 0), DateTimeZone.UTC)
        val io = Executors.newSingleThreadExecutor()
        // The saves and the report query run as one task, so the report reads only after all three
        // saves have completed; get() blocks until the task finishes and rethrows any failure.
        val report = io.submit<com.mivotor.invoices.data.entities.reports.DataReport> {
            val invoices = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
            invoices.saveInvoice(invoice("a", usd, lastDayOfLastMonth, 1_000)).blockingGet()
            invoices.saveInvoice(invoice("b", usd, DateTime.now(DateTimeZone.UTC), 1_500)).blockingGet()
            // This invoice is in EUR, so the USD report must leave it out; the current month's
            // line holds only invoice b's 1,500.
            invoices.saveInvoice(invoice("c", Currency("EUR", "€"), DateTime.now(DateTimeZone.UTC), 700)).blockingGet()
            reports.getTaxReport(usd)
        }.get()
        io.shutdown()
        database.close()

        // Finds the first RECEIVED field of a month line. first throws if the line has no such
        // field.
        fun received(month: Int) = report.reportLines[month].reportFields.first { it.type == ReportField.Type.RECEIVED }.value
        // Invoice a, issued on the last afternoon of last month, lands on index 10, one line
        // before the current month.
        assertEquals(Money(1_000), received(10))
        assertEquals(Money(1_500), received(11))
    }
}
