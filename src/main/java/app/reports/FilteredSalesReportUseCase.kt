/*
 * Holds the formatter and sales repository that SalesFilterReportCoroutine reads to build and
 * format a filtered report.
 */
package app.reports

import app.invoices.report.ReportFormatter
import app.repository.FilteredReports

class FilteredSalesReportUseCase(formattingReport:ReportFormatter,reportSalesRepository:FilteredReports){
val formatter:ReportFormatter
val salesRepository:FilteredReports
init{
this.formatter=formattingReport
this.salesRepository=reportSalesRepository
}
}
