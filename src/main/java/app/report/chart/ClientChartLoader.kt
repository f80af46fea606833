/*
 * Turns a report's per-client totals into pie-chart slices and a legend for the fragment. The
 * lines are ranked by total, each share of the grand total is computed, and the four largest
 * shares become their own slices while the rest merge into one "other" slice. The arithmetic runs
 * on a background dispatcher, and only the chart styling, binding and legend adapter run on the
 * main thread.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieEntry
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.ui.main.report.ReportLegendAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * Implementing a suspend function type lets an instance be passed straight to a coroutine builder
 * as its block; the received scope is not used.
 */
class ClientChartLoader(private val fragment: ReportFragment,
                        private val reportAndCurrency: Pair<DataReport, Currency>) : suspend (CoroutineScope) -> Unit {

    suspend fun load() {
        withContext(Dispatchers.Default) {
            // Every report line must carry a TOTAL field holding Money, or first() throws
            // NoSuchElementException or the cast fails.
            val sortedReportLines = reportAndCurrency.first.reportLines.sortedByDescending {
                (it.reportFields.first { field -> field.type == ReportField.Type.TOTAL }.value as Money).cents
            }

            // The grand total is the sum of all lines and is the denominator for every percentage
            // below.
            val total = sortedReportLines.fold(Money(0)) { acc, reportLine ->
                acc + reportLine.reportFields
                    .first { it.type == ReportField.Type.TOTAL }.value as Money
            }

            val percentagesPerClient: List<Pair<ReportLine, Double>> = sortedReportLines.map {
                it to (it.reportFields.first { field -> field.type == ReportField.Type.TOTAL }.value as Money).percentageFrom(total)
            }

            val pieEntries: MutableList<PieEntry> = mutableListOf()
            // For example, totals 50, 20, 10, 8, 7 and 5 with a grand total of 100 give slices 50,
            // 20, 10 and 8, and then an "other" slice of 12.
            val first4 = percentagesPerClient.take(4)
            first4.forEach { (reportLine, percentage) ->
                pieEntries += PieEntry(percentage.toFloat(), reportLine.getFormattedValue(ReportField.Type.CLIENT))
            }
            var otherTotalFormatted: String? = null
            var otherPercentage = 0.0
            if (percentagesPerClient.size > 4) {
                otherTotalFormatted = fragment.formatPrice.format(sortedReportLines.subList(4, sortedReportLines.size).fold(Money(0)) { acc, reportLine ->
                    acc + reportLine.reportFields.first { it.type == ReportField.Type.TOTAL }.value as Money
                }, reportAndCurrency.second.symbol)
                // The end index matches both lists because map keeps the size of
                // sortedReportLines.
                otherPercentage = percentagesPerClient.subList(4, sortedReportLines.size).sumOf { it.second }
                pieEntries += PieEntry(otherPercentage.toFloat(), fragment.resources.getString(R.string.text_other))
            }

            // View work must happen on the main thread, and requireView() throws if the fragment
            // has no view by the time this runs.
            withContext(Dispatchers.Main) { // set PieChart entries and legend data
                val piChartSetup = ClientPieChartSetup(fragment)
                piChartSetup.styleChart()

                val clientPieChartBinder = ClientPieChartBinder(fragment, pieEntries)
                clientPieChartBinder.populateChart()

                val rvClientsLegend = fragment.requireView().findViewById<RecyclerView>(R.id.rvClientsLegend)
                // The legend gets every line, not only the top four, and the aggregated other
                // amount and percentage, which stay null and 0.0 when there are four or fewer
                // lines.
                rvClientsLegend.adapter = ReportLegendAdapter(
                        percentagesPerClient,
                        ReportField.Type.CLIENT,
                        ReportField.Type.TOTAL,
                        otherTotalFormatted,
                        otherPercentage
                )
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) = load()
}
