package com.mivotor.invoices.data.entities.reports

import java.io.Serializable

/** The formats a report can be exported to. */
enum class ExportType : Serializable {
    CSV,
    PDF,
    GOOGLE_SHEET
}
