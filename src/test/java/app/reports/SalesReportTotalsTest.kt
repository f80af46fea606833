/*
 * Passes two fixed client lines through SalesReportCoroutine and SalesReportUseCase, using a stub
 * FilteredReports, and checks the formatted table. Client rows show their fields' own text, and
 * the last row totals the money columns through the real ReportFormatter. The settings fix '.' as
 * the decimal mark, ',' as the grouping mark and currency format 0 before the formatter is built,
 * which gives totals such as "$150.50". The stub throws from getCurrencyReport, so any call to it
 * would fail the test.
 */
package app.reports

import androidx.room.Room
import app.image.AmountFormatProvider as StoreAmountFormats
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.invoice.document.PriceFormatter
import app.invoices.report.ReportFormatter
import app.repository.FilteredReports
import app.repository2.AppSettingsStore
import app.stripe.reminder.StripeReminderCanceller
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportField.Type
import com.mivotor.invoices.data.entities.reports.ReportFilter
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.sales.SalesByClientReport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import saldo.utils.entities.AmountFormat
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import testing.TestKeyStore
import ui.context.ContextHolder

/**
 * J34: the sales-by-client report as the report screen gets it (SalesReportCoroutine over the
 * sales repository and the report formatter): one row per client, then a totals row summing the
 * money columns in the report's currency.
 */
@RunWith(RobolectricTestRunner::class)
class SalesReportTotalsTest {

    /**
     * Each money field carries a short text ("s", "t", "T", "p", "o"), and the client rows show
     * that text. The totals row is computed from the Money values instead. Discount is null for
     * every client. Amount owed is derived as total minus paid, for example 5,555 − 0 = 5,555 for
     * Bob.
     */
    private fun client(name: String, count: Int, subtotal: Long, tax: Long, total: Long, paid: Long) = ReportLine(
        mutableListOf(
            ReportField(Type.CLIENT, name),
            ReportField(Type.NUMBER_OF_INVOICES, count),
            ReportField(Type.SUBTOTAL, Money(subtotal), "s"),
            ReportField(Type.TAX, Money(tax), "t"),
            ReportField(Type.DISCOUNT, null as Money?, ""),
            ReportField(Type.TOTAL, Money(total), "T"),
            ReportField(Type.AMOUNT_PAID, Money(paid), "p"),
            ReportField(Type.AMOUNT_OWED, Money(total - paid), "o"),
        )
    )

    @Test
    fun clientRowsAreFollowedByTheirMoneyTotals() {
        val app = RuntimeEnvironment.getApplication()
        val database = Room.databaseBuilder(app, Database::class.java, "invoices_v2.db").build()
        TestKeyStore.install()
        val settings = AppSettingsStore(app, ContextHolder(app), database, StoreAmountFormats(), StripeReminderCanceller(app))
        settings.amountFormat = AmountFormat(decimal = '.', group = ',')
        settings.currencyFormat = 0
        val formatter = ReportFormatter(app, PriceFormatter(settings, AmountFormatter(AmountFormatProvider(settings))))
        // The sales repository's answer for the chosen month: two clients.
        val sales = object : FilteredReports {
            // The filtered report simply returns the summary, so either call yields the same two
            // clients.
            override fun getFilteredReport(reportFilter: ReportFilter): DataReport = getFilteredSummary(reportFilter)
            override fun getCurrencyReport(currency: Currency): DataReport = throw UnsupportedOperationException()
            // Ada has paid in full (11,000 of 11,000), while Bob has paid nothing.
            override fun getFilteredSummary(reportFilter: ReportFilter): DataReport = SalesByClientReport(
                listOf(client("Ada", 2, 10_000, 1_000, 11_000, 11_000), client("Bob", 1, 5_050, 505, 5_555, 0))
            )
        }
        val filter = ReportFilter(currency = Currency("USD", "$"))

        val report = runBlocking { SalesReportCoroutine(SalesReportUseCase(formatter, sales), filter).run() }

        val lines = report.formattedReport.lines
        // Ada's row is the second line. Its money cells are the field texts, and the null discount
        // shows as an empty cell.
        assertEquals(listOf("Ada", "2", "s", "t", "", "T", "p", "o"), lines[1])
        // The sums are in minor units. Subtotal: 10,000 + 5,050 = 15,050, shown as $150.50. Tax:
        // 1,000 + 505 = 1,505, shown as $15.05. Discount: both null, shown as $0.00. Total: 11,000
        // + 5,555 = 16,555, shown as $165.55. Paid: 11,000, shown as $110.00. Owed: 0 + 5,555,
        // shown as $55.55. The invoice-count cell is empty.
        assertEquals(listOf("Total", "", "$150.50", "$15.05", "$0.00", "$165.55", "$110.00", "$55.55"), lines.last())
        // The database backs only the settings store, so it can be closed once the report has been
        // built.
        database.close()
    }
}
