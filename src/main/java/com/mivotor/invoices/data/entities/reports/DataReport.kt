package com.mivotor.invoices.data.entities.reports

abstract class DataReport(lines: List<ReportLine>) {
    abstract val reportType: ReportType

    /**
     * The fields of each report line are ordered as in this list.
     */
    abstract val requiredTypes: List<ReportField.Type>

    /**
     * Runs once, on first access, so the subclass's requiredTypes is already initialized.
     */
    val reportLines by lazy {
        lines.forEach { line ->
            line.checkRequiredTypes(requiredTypes)
            // indexOf gives -1 for a type missing from requiredTypes.
            line.orderFields { requiredTypes.indexOf(it) }
        }
        return@lazy lines
    }

    fun isEmpty(): Boolean = reportLines.isEmpty()
}
