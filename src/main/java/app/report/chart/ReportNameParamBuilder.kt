/*
 * Adds only the current report page name, lowercased with English locale rules, to an analytics
 * attribute map, with no format entry.
 */
package app.report.chart

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.main.report.ReportViewModel
import java.util.Locale

class ReportNameParamBuilder(private val viewModel: ReportViewModel) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) {
        attributes.put("report", viewModel.currentReportPage.name.lowercase(Locale.ENGLISH))
    }
}
