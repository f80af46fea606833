/*
 * Fetches a filtered sales report. It formats the report in the currency carried by the same
 * filter.
 */
package app.reports

import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.ReportFilter

class SalesFilterReportCoroutine(val useCase:FilteredSalesReportUseCase,val filter:ReportFilter){
suspend fun run():Report{
val report = useCase.salesRepository.getFilteredReport(filter)
return Report(report
,useCase.formatter.formatReport(report,filter.currency))
}
}
