/*
 * Builds a journal report for one currency. It picks the repository from the report type, then
 * pairs the raw data with its formatted version.
 */
package app.reports

import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.ReportType
import saldo.utils.entities.Currency

class JournalReportCoroutine(val useCase:JournalReportUseCase,val reportType:ReportType,val currency:Currency){
suspend fun run():Report{
// Only SALES_JOURNAL and PAYMENTS_JOURNAL are handled. Any other type throws RuntimeException, so
// callers must check the type before calling run().
when(reportType) {
  ReportType.SALES_JOURNAL->{
val salesReport = useCase.salesRepository.getCurrencyReport(currency)
return Report(salesReport,useCase.formatter.formatReport(salesReport,currency))
}
  ReportType.PAYMENTS_JOURNAL->{
val paymentsReport = useCase.paymentsRepository.getBalanceReport(currency)
return Report(paymentsReport,useCase.formatter.formatReport(paymentsReport,currency))
}
  else->throw RuntimeException("Only SALES_JOURNAL and PAYMENTS_JOURNAL are available")
}

}
}
