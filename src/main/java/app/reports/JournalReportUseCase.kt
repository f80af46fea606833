/*
 * Holds the formatter plus both the sales and payments repositories, because
 * JournalReportCoroutine chooses between them per report type.
 */
package app.reports

import app.invoices.report.ReportFormatter
import app.repository.CurrencyReports
import app.repository.FilteredReports

class JournalReportUseCase(formattingReport:ReportFormatter,reportSalesRepository:FilteredReports,reportPaymentsRepository:CurrencyReports){
val formatter:ReportFormatter
val salesRepository:FilteredReports
val paymentsRepository:CurrencyReports
init{
this.formatter=formattingReport
this.salesRepository=reportSalesRepository
this.paymentsRepository=reportPaymentsRepository
}
}
