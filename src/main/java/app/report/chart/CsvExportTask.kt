/*
 * Runs one CSV export of the report to the given file URI as a coroutine task. It sets the view
 * model's export flag to true before the work and to false after it. An event and analytics are
 * sent only on success.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import android.net.Uri
import kotlinx.coroutines.withContext
import livedata.post
import app.analytics.track
import com.mivotor.invoices.ui.main.report.ReportViewModel
import export.ExportReportLambda
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class CsvExportTask(private val viewModel: ReportViewModel, private val fileUri: Uri) : suspend (CoroutineScope) -> Unit {
    suspend fun run() {
        viewModel.updateExportEnabled(true)
        // The report is fetched on the caller's dispatcher, so only the file write runs on IO.
        val report = viewModel.fetchReportForExport()
        // The export block gets its continuation when the dispatcher call starts it.
        val success: Boolean? = withContext(
            Dispatchers.IO, { ExportReportLambda(
                viewModel.exportReportToCsv, fileUri, report
            )() }
        )
        // A null or false result skips both the URI event and the analytics call.
        if (success == true) {
            viewModel.events.post(ReportEvent.UriOpened(fileUri))
            viewModel.analyticsCore.track("reports_report_exported") { attributes ->
                attributes.put("report", viewModel.currentReportPage.name.lowercase(Locale.ENGLISH))
                attributes.put("format", "csv")
            }
        }
        viewModel.updateExportEnabled(false)
    }

    /**
     * The passed scope is unused, so invoking the task just runs it.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
