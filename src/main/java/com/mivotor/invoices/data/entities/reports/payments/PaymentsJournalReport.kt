/*
 * Defines the payments journal report as a DataReport over the given lines, typed
 * PAYMENTS_JOURNAL. It lists six field types for each line, covering payment and invoice dates,
 * invoice number, client, total and payment type.
 */
package com.mivotor.invoices.data.entities.reports.payments

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.ReportType

class PaymentsJournalReport(
        lines: List<ReportLine>
) : DataReport(lines) {

  override val reportType: ReportType = ReportType.PAYMENTS_JOURNAL

  override val requiredTypes: List<ReportField.Type> = listOf(
          ReportField.Type.DATE,
          ReportField.Type.INVOICE_DATE,
          ReportField.Type.INVOICE_NUMBER,
          ReportField.Type.CLIENT,
          ReportField.Type.TOTAL,
          ReportField.Type.PAYMENT_TYPE
  )
}
