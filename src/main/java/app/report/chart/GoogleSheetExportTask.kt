/*
 * Exports the report to a Google Sheet with the given account credential as a coroutine task. It
 * follows the CSV export flow, but its result is a URL instead of a success flag.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import livedata.post
import app.analytics.track
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.mivotor.invoices.ui.main.report.ReportViewModel
import export.CredentialExportLambda
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class GoogleSheetExportTask(
    private val viewModel: ReportViewModel,
    private val credential: GoogleAccountCredential
) : suspend (CoroutineScope) -> Unit {

    suspend fun run() {
        viewModel.updateExportEnabled(true)
        // The report is fetched before the switch to IO, so only the sheet export call runs there.
        val report = viewModel.fetchReportForExport()
        // The export block gets its continuation when the dispatcher call starts it.
        val url: String? = withContext(
            Dispatchers.IO, { CredentialExportLambda(viewModel.exportReportToGoogleSheet, credential, report)() }
        )
        // With a null URL nothing is posted or tracked. A non-null URL goes to the UI as an open
        // event and is logged with the format google_sheet.
        if (url != null) {
            viewModel.events.post(ReportEvent.UrlOpened(url))
            viewModel.analyticsCore.track("reports_report_exported") { attributes ->
                attributes.put("report", viewModel.currentReportPage.name.lowercase(Locale.ENGLISH))
                attributes.put("format", "google_sheet")
            }
        }
        viewModel.updateExportEnabled(false)
    }

    override suspend fun invoke(scope: CoroutineScope) = run()
}
