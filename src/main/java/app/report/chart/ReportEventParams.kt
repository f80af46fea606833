/*
 * Fills export analytics attributes with the current page's enum name lowercased in a fixed
 * locale, so SALES becomes sales, and sets format to pdf.
 */
package app.report.chart

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.main.report.ReportViewModel
import java.util.Locale

class ReportEventParams(
    private val viewModel: ReportViewModel,
) : (AttributeMap) -> Unit {
    override fun invoke(params: AttributeMap) {
        val report = viewModel.currentReportPage.name.lowercase(Locale.ENGLISH)
        params["report"] = report
        params["format"] = "pdf"
    }
}
