/*
 * Runs one export: it passes the credential to the held exporter through setData, then exports the
 * report and returns that nullable String.
 */
package export

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.mivotor.invoices.data.entities.reports.Report

class CredentialExportLambda(
    private val exporter: CredentialExportHolder,
    private val credential: GoogleAccountCredential,
    private val report: Report
) {
    suspend operator fun invoke() : String? = exporter.exportService.let {
        it.setData(credential)

        it.export(report)
    }
}
