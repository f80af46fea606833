/*
 * Runs one export to a Uri: it calls setData with the Uri, then export with the report, and
 * returns the Boolean result.
 */
package export

import android.net.Uri
import com.mivotor.invoices.data.entities.reports.Report

class ExportReportLambda(
    private val exporter: UriExportHolder,
    private val uri: Uri,
    private val report: Report
) {
    suspend operator fun invoke() : Boolean = exporter.exportService.let {
        it.setData(uri)

        it.export(report)
    }
}
