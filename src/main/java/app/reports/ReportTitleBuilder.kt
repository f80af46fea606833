/*
 * Builds a report title from the localized name of the report type plus a timestamp of the current
 * local time.
 */
package app.reports

import com.mivotor.invoices.data.entities.reports.ReportType
import org.joda.time.format.DateTimeFormat
import org.joda.time.LocalDateTime
import saldo.invoice.app.R

class ReportTitleBuilder(val getReportName:ReportContext){
/**
 * The when is an expression over the enum with no else branch. Adding a ReportType constant stops
 * compilation until a branch for it is added here.
 */
fun buildTitle(reportType:ReportType):String{
val reportTitle = StringBuilder(
when(reportType) {
  ReportType.SALES_BY_CLIENT->getReportName.context.getString(R.string.text_sales_by_client)
  ReportType.SALES_BY_ITEM->getReportName.context.getString(R.string.text_sales_by_item)
  ReportType.PAYMENTS->getReportName.context.getString(R.string.text_payments)
  ReportType.PAYMENTS_JOURNAL->getReportName.context.getString(R.string.text_payments_journal)
  ReportType.SALES_JOURNAL->getReportName.context.getString(R.string.text_sales_journal)
}
)

// One space and then " (" are appended, so two spaces sit before the parenthesis. A time of
// 14:05:09 prints as 140509 after the date part.
reportTitle.append(" ").append(" (").append(DateTimeFormat.forPattern("yyyy-MM-dd-HHmmss").print(
LocalDateTime())).append(")")
return reportTitle.toString()
}
}
