package app.export

import com.mivotor.invoices.data.entities.reports.Report

/**
 * Renders a report to text (HTML), or null when it cannot be built.
 */
interface StringExporter {
    fun exportReport(report: Report): String?
}
