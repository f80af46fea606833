/*
 * Renders a report to HTML text with a Mustache template read from the app assets. The title comes
 * from ReportTitleBuilder for the report's type. The first formatted line fills the titles slot,
 * and each later line becomes one tr entry holding that line under td. exportReport wraps this,
 * logging any exception and returning null instead of throwing.
 */
package app.export

import app.attrs2.logError
import app.reports.ReportTitleBuilder
import com.samskivert.mustache.Mustache
import app.ui.util.readAssets
import com.mivotor.invoices.data.entities.reports.Report
import export.ContextHolder

class HtmlReportExporter(
        private val getTemplateReport: ContextHolder,
        private val getExportFileNameForReport: ReportTitleBuilder) : StringExporter {

    override fun exportReport(report: Report): String? {
        return try {
            buildHtml(report)
        } catch (e: Exception) {
            logError(e)
            null
        }
    }

    fun buildHtml(report: Report): String? {
        val reportTemplate = Mustache.compiler().compile(
                getTemplateReport.ctx.readAssets("report_template_1.html"))

        val items = LinkedHashMap<String, Any>()
        items["report_title"] = getExportFileNameForReport.buildTitle(report.dataReport.reportType)

        val reportLines = report.formattedReport.lines
        // An empty report leaves both titles and tr unset, and a single line sets only titles.
        if (reportLines.isNotEmpty()) {
            items["titles"] = reportLines[0]
        }
        if (reportLines.size > 1) {
            // every line after the header becomes a table row
            val td = reportLines.subList(1, reportLines.size)
            // Each row is a map so the template can reference td inside the tr section. For
            // example, lines [h, a, b] give titles h and tr rows a and b.
            items["tr"] = td.map {
                mutableMapOf("td" to it)
            }
        }

        val result = reportTemplate.execute(items)
        return result
    }
}
