/*
 * Defines the sales journal report as a DataReport over the given lines, typed SALES_JOURNAL. It
 * lists ten field types per line, including date, invoice number, client, the money breakdown with
 * shipping, and amounts paid and owed.
 */
package com.mivotor.invoices.data.entities.reports.sales

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.ReportType

class SalesJournalReport(
        lines: List<ReportLine>
) : DataReport(
        lines
) {

  override val reportType: ReportType = ReportType.SALES_JOURNAL

  /**
   * With ten types here, ReportLine.checkRequiredTypes rejects any line whose field count is not
   * ten.
   */
  override val requiredTypes: List<ReportField.Type> = listOf(
          ReportField.Type.DATE,
          ReportField.Type.INVOICE_NUMBER,
          ReportField.Type.CLIENT,
          ReportField.Type.SUBTOTAL,
          ReportField.Type.TAX,
          ReportField.Type.DISCOUNT,
          ReportField.Type.SHIPPING,
          ReportField.Type.TOTAL,
          ReportField.Type.AMOUNT_PAID,
          ReportField.Type.AMOUNT_OWED
  )
}
