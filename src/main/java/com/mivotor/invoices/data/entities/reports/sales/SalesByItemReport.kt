/*
 * Defines the sales-by-item report as a DataReport over the given lines, typed SALES_BY_ITEM. It
 * lists seven field types per line: item, invoice count, average price, subtotal, tax, discount
 * and total.
 */
package com.mivotor.invoices.data.entities.reports.sales

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.ReportType

class SalesByItemReport(
        lines: List<ReportLine>
) : DataReport(lines) {

  override val reportType: ReportType = ReportType.SALES_BY_ITEM

  override val requiredTypes: List<ReportField.Type> = listOf(
          ReportField.Type.ITEM,
          ReportField.Type.NUMBER_OF_INVOICES,
          ReportField.Type.AVERAGE_PRICE,
          ReportField.Type.SUBTOTAL,
          ReportField.Type.TAX,
          ReportField.Type.DISCOUNT,
          ReportField.Type.TOTAL
  )
}
