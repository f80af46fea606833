/*
 * Defines the payments report as a DataReport over the given lines, typed PAYMENTS. Its lines are
 * listed with MONTH_IDX, RECEIVED, WAITING and OVERDUE fields.
 */
package com.mivotor.invoices.data.entities.reports.payments

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.ReportType

class PaymentsReport(
        lines: List<ReportLine>
) : DataReport(lines) {

  override val reportType: ReportType = ReportType.PAYMENTS

  override val requiredTypes: List<ReportField.Type> = listOf(
          ReportField.Type.MONTH_IDX,
          ReportField.Type.RECEIVED,
          ReportField.Type.WAITING,
          ReportField.Type.OVERDUE
  )
}
