/*
 * Holds the formatter and payments repository that PaymentsReportCoroutine reads when building a
 * tax report.
 */
package app.reports

import app.invoices.report.ReportFormatter
import app.repository.CurrencyReports

class PaymentsReportUseCase(formattingReport:ReportFormatter,reportPaymentsRepository:CurrencyReports){
val formatter:ReportFormatter
val paymentsRepository:CurrencyReports
init{
this.formatter=formattingReport
this.paymentsRepository=reportPaymentsRepository
}
}
