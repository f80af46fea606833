/*
 * Runs a report export as a suspend action. It calls updateExportEnabled with true, builds HTML
 * from the fetched report on the IO dispatcher, posts it with a built title, logs analytics, and
 * then calls updateExportEnabled with false.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import com.mivotor.invoices.ui.main.report.ReportViewModel
import export.ReportExportLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportReportAction(
    private val viewModel: ReportViewModel,
) : suspend (CoroutineScope) -> Unit {
    suspend operator fun invoke() {
        viewModel.updateExportEnabled(true)
        val report = viewModel.fetchReportForExport()
        val html = withContext(
            Dispatchers.IO,
            { ReportExportLambda(viewModel.exportReportToPdf, report)() }
        )
        // A null result skips both the HtmlReady event and the analytics event, but the flag is
        // still reset below.
        if (html != null) {
            viewModel.events.postValue(
                ReportEvent.HtmlReady(
                    html,
                    reportName = viewModel.getExportFileNameForReport.buildTitle(viewModel.reportType)
                )
            )
            viewModel.analyticsCore.sendEvent("reports_report_exported", ReportEventParams(viewModel))
        }
        viewModel.updateExportEnabled(false)
    }

    /**
     * This override satisfies the function type, and the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()
}
