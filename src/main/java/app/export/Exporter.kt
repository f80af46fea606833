package app.export

import com.mivotor.invoices.data.entities.reports.Report

/**
 * Exports a report to a target given beforehand through [setData] (a document Uri, a Google
 * account credential) and answers the export's result.
 */
interface Exporter<D, R> {
    fun setData(data: D)

    fun export(report: Report): R
}
