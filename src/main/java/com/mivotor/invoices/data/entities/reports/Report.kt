/*
 * Pairs raw report data with its formatted table; emptiness follows the raw data only.
 */
package com.mivotor.invoices.data.entities.reports

data class Report(val dataReport: DataReport, val formattedReport: FormattedReport) {
    fun isEmpty(): Boolean = dataReport.isEmpty()
}
