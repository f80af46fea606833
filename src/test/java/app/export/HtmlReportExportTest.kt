/*
 * Renders a payments journal report to HTML, using ReportExportLambda and StringExportHolder with
 * HtmlReportExporter. The exporter fills the app's report template asset and takes the title from
 * ReportTitleBuilder. Only the title, header row, data row and total row of the page are checked.
 */
package app.export

import app.reports.ReportContext
import app.reports.ReportTitleBuilder
import com.mivotor.invoices.data.entities.reports.FormattedReport
import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.payments.PaymentsJournalReport
import export.ContextHolder
import export.ReportExportLambda
import export.StringExportHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J35: the PDF export's page, rendered from the app's report template asset. */
@RunWith(RobolectricTestRunner::class)
class HtmlReportExportTest {

    @Test
    fun theReportTemplateRendersTitleHeaderAndRows() {
        val app = RuntimeEnvironment.getApplication()
        val exporter = HtmlReportExporter(ContextHolder(app), ReportTitleBuilder(ReportContext(app)))
        val formatted = FormattedReport(
            header = listOf("Date", "Client", "Amount"),
            data = listOf(listOf("01/02/2024", "Ada & Co", "$12.00")),
            total = listOf("Total", "", "$12.00"),
        )

        val html = runBlocking {
            // If the export returns null instead of a page, the !! fails the test at once.
            ReportExportLambda(StringExportHolder(exporter), Report(PaymentsJournalReport(emptyList()), formatted))()
        }!!

        // The title is followed by two spaces and an opening bracket, and only that start is
        // checked. Each assertion uses the whole page as its failure message.
        assertTrue(html, html.contains("<h1>Payments journal  ("))
        assertTrue(html, html.contains("<th>Date</th><th>Client</th><th>Amount</th>"))
        // An & in a cell is escaped as &amp;, while $ and / pass through unchanged.
        assertTrue(html, html.contains("<td>01/02/2024</td><td>Ada &amp; Co</td><td>$12.00</td>"))
        // The empty total cell renders as an empty td.
        assertTrue(html, html.contains("<td>Total</td><td></td><td>$12.00</td>"))
    }
}
