/*
 * Exports a formatted report as CSV to a file, using ExportReportLambda and UriExportHolder with
 * the app's CsvExporter, then reads the file back. The lines are the FormattedReport's header,
 * then its data rows, then its total row, with every cell quoted.
 */
package app.export

import android.net.Uri
import com.mivotor.invoices.data.entities.reports.FormattedReport
import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.sales.SalesJournalReport
import export.ExportReportLambda
import export.UriExportHolder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J35: a report exported to CSV through the export holder the report screen uses. */
@RunWith(RobolectricTestRunner::class)
class CsvExportTest {

    @Test
    fun writesEveryReportLineAsQuotedCellsWithInnerQuotesDoubled() {
        val context = RuntimeEnvironment.getApplication()
        val target = File(context.filesDir, "journal.csv")
        val formatted = FormattedReport(
            header = listOf("Date", "Client", "Total"),
            data = listOf(listOf("01/02/2024", "Ada \"Tools\", Ltd", "$1,200.00")),
            total = listOf("Total", "", "$1,200.00"),
        )
        // The journal is empty, so every written line comes from the formatted rows.
        val report = Report(SalesJournalReport(emptyList()), formatted)

        val written = runBlocking {
            ExportReportLambda(UriExportHolder(CsvExporter(context)), Uri.fromFile(target), report)()
        }

        // The export reports success as true.
        assertTrue(written)
        // Every line, the last one included, ends with a newline. The inner quotes are doubled and
        // the empty cell is written as "".
        assertEquals(
            "\"Date\",\"Client\",\"Total\"\n" +
                "\"01/02/2024\",\"Ada \"\"Tools\"\", Ltd\",\"$1,200.00\"\n" +
                "\"Total\",\"\",\"$1,200.00\"\n",
            target.readText(),
        )
    }
}
