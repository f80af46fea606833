/*
 * A coroutine task that loads the payments report and then the reports. It sets the view model's
 * export flag to true before loading and to false after.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import com.mivotor.invoices.ui.main.report.ReportViewModel

class ReportLoadingTask(private val viewModel: ReportViewModel) : suspend (CoroutineScope) -> Unit {

    suspend fun run() {
        viewModel.updateExportEnabled(true)
        viewModel.loadPaymentsReport()
        viewModel.loadReports()
        viewModel.updateExportEnabled(false)
    }

    override suspend fun invoke(scope: CoroutineScope) = run()
}
