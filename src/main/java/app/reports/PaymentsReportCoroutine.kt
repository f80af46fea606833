/*
 * Fetches the tax report for one currency. It returns that data together with the formatter's
 * output for the same currency.
 */
package app.reports

import com.mivotor.invoices.data.entities.reports.Report
import saldo.utils.entities.Currency

class PaymentsReportCoroutine(val useCase:PaymentsReportUseCase,val currency:Currency){
suspend fun run():Report{
val report = useCase.paymentsRepository.getTaxReport(currency)
return Report(report
,useCase.formatter.formatReport(report,currency))
}
}
