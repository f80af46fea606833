/*
 * Turns a report's monthly lines into stacked bar entries on a background dispatcher, then
 * switches to the main thread to configure and fill the bar chart. Because it implements a suspend
 * function type, callers can invoke it as a suspend block.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import com.github.mikephil.charting.data.BarEntry
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.ui.main.report.ReportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

class ReportDataLoader(
    private val fragment: ReportFragment,
    private val reportAndCurrency: Pair<DataReport, Currency>
) : suspend (CoroutineScope) -> Unit {
    suspend fun load() {
        withContext(Dispatchers.Default) {
            // One stacked bar per month: received, overdue, waiting
            val reportFields = reportAndCurrency.first.reportLines.map {
                // first throws if a line lacks a field, and the casts throw if a value has another
                // type.
                val month = it.reportFields.first { it.type == ReportField.Type.MONTH_IDX }.value as Int
                // For example, month 3 with received 120, overdue 40 and waiting 0 gives
                // BarEntry(3f, [120f, 40f, 0f]).
                BarEntry(
                    month.toFloat(),
                    floatArrayOf(
                        (it.reportFields.first { it.type == ReportField.Type.RECEIVED }.value as Money).dollars.toFloat(),
                        (it.reportFields.first { it.type == ReportField.Type.OVERDUE }.value as Money).dollars.toFloat(),
                        (it.reportFields.first { it.type == ReportField.Type.WAITING }.value as Money).dollars.toFloat()
                    )
                )
            }
            // Chart views are touched only on the main thread, and configure runs before populate.
            withContext(Dispatchers.Main) {
                val currency = reportAndCurrency.second
                BarChartSetup(fragment, currency).configure()
                BarChartDataBinder(fragment, reportFields).populate()
            }
        }
    }

    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()
}
