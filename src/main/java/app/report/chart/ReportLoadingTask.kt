package app.report.chart

import com.mivotor.invoices.ui.main.report.ReportViewModel

class ReportLoadingTask(private val viewModel: ReportViewModel) {

    suspend fun run() {
        // The flag stays true across both loads and returns to false only after both finish.
        viewModel.updateExportEnabled(true)
        viewModel.loadPaymentsReport()
        viewModel.loadReports()
        viewModel.updateExportEnabled(false)
    }
}
