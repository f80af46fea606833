/*
 * Defines the sales-by-client report as a DataReport over the given lines, typed SALES_BY_CLIENT.
 * It lists eight field types per line, running from client and invoice count through subtotal,
 * tax, discount and total to amounts paid and owed.
 */
package com.mivotor.invoices.data.entities.reports.sales

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.ReportType

class SalesByClientReport(
        lines: List<ReportLine>
) : DataReport(lines) {

  override val reportType: ReportType = ReportType.SALES_BY_CLIENT

  /**
   * Given this list, ReportLine.checkRequiredTypes accepts only lines with exactly eight fields
   * covering these types.
   */
  override val requiredTypes: List<ReportField.Type> = listOf(
          ReportField.Type.CLIENT,
          ReportField.Type.NUMBER_OF_INVOICES,
          ReportField.Type.SUBTOTAL,
          ReportField.Type.TAX,
          ReportField.Type.DISCOUNT,
          ReportField.Type.TOTAL,
          ReportField.Type.AMOUNT_PAID,
          ReportField.Type.AMOUNT_OWED
  )
}
