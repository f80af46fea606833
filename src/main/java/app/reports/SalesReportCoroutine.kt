/*
 * Fetches a filtered sales summary, rather than the full filtered report, and formats it in the
 * filter's currency.
 */
package app.reports

import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.ReportFilter

class SalesReportCoroutine(val useCase:SalesReportUseCase,val filter:ReportFilter){
suspend fun run():Report{
val report = useCase.salesRepository.getFilteredSummary(filter)
return Report(report
,useCase.formatter.formatReport(report,filter.currency))
}
}
