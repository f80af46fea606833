/*
 * Exports the report through the held StringExporter's exportReport, with no setData step before
 * it.
 */
package export

import com.mivotor.invoices.data.entities.reports.Report

class ReportExportLambda(
    private val exporter: StringExportHolder,
    private val report: Report
) {
    suspend operator fun invoke() : String? = exporter.exportService.exportReport(report)
}
