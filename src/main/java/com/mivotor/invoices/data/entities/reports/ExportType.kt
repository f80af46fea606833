package com.mivotor.invoices.data.entities.reports

/**
 * The formats a report can be exported to; the export picker hands one back to the report screen.
 */
enum class ExportType {
  CSV,
  PDF,
  GOOGLE_SHEET
}
