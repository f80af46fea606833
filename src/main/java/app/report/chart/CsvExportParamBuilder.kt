/*
 * Fills an analytics attribute map with the current report page name and the fixed format value
 * csv.
 */
package app.report.chart

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.main.report.ReportViewModel
import java.util.Locale

class CsvExportParamBuilder(private val viewModel: ReportViewModel) : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        // Locale.ENGLISH keeps the lowercased name the same whatever the device locale is.
        attributes.put("report", viewModel.currentReportPage.name.lowercase(Locale.ENGLISH))
        attributes.put("format", "csv")
    }
}
