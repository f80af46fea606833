/*
 * Adds the current report page name, lowercased with English locale rules, and the format
 * google_sheet to an analytics attribute map.
 */
package app.report.chart

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.main.report.ReportViewModel
import java.util.Locale

class GoogleSheetParamBuilder(private val viewModel: ReportViewModel) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("report", viewModel.currentReportPage.name.lowercase(Locale.ENGLISH))
        attributes.put("format", "google_sheet")
    }
}
