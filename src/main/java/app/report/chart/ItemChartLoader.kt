/*
 * Turns a report's per-item totals into pie-chart slices and a legend for the fragment. It follows
 * the same path as the client chart: rank lines by total, compute each share of the grand total,
 * keep the top four as slices and merge the rest into an "other" slice. It then styles the item
 * chart, binds the slices and sets the item legend on the main thread.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieEntry
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.ui.main.report.ReportLegendAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * As a suspend function type, an instance can serve directly as a coroutine block; the scope
 * argument is ignored.
 */
class ItemChartLoader(private val fragment: ReportFragment,
                      private val reportAndCurrency: Pair<DataReport, Currency>) : suspend (CoroutineScope) -> Unit {

    suspend fun load() {
        withContext(Dispatchers.Default) {
            // Each line needs a TOTAL field of type Money; otherwise first() or the cast throws.
            val sortedReportLines = reportAndCurrency.first.reportLines.sortedByDescending {
                (it.reportFields.first { field -> field.type == ReportField.Type.TOTAL }.value as Money).cents
            }

            val total = sortedReportLines.fold(Money(0)) { acc, reportLine ->
                acc + reportLine.reportFields
                    .first { it.type == ReportField.Type.TOTAL }.value as Money
            }

            // Percentages follow the descending order, so index 4 onward is exactly the set merged
            // into "other".
            val percentagesPerItem = sortedReportLines.map {
                it to (it.reportFields.first { field -> field.type == ReportField.Type.TOTAL }.value as Money).percentageFrom(total)
            }

            val pieEntries: MutableList<PieEntry> = mutableListOf()
            // Each slice's percentage is computed again here from the same total, so it equals the
            // matching entry in percentagesPerItem.
            val first4 = sortedReportLines.take(4)
            first4.forEach {
                pieEntries += PieEntry((it.reportFields
                    .first { field -> field.type == ReportField.Type.TOTAL }.value as Money)
                    .percentageFrom(total).toFloat(), it.getFormattedValue(ReportField.Type.ITEM))
            }
            var otherTotalFormatted: String? = null
            var otherPercentage = 0.0
            // With five lines of 40, 30, 15, 10 and 5, only the 5 goes to "other", which gets 5
            // percent and its amount formatted with the currency symbol.
            if (sortedReportLines.size > 4) {
                otherTotalFormatted = fragment.formatPrice.format(sortedReportLines.subList(4, sortedReportLines.size).fold(Money(0)) { acc, reportLine ->
                    acc + reportLine.reportFields.first { it.type == ReportField.Type.TOTAL }.value as Money
                }, reportAndCurrency.second.symbol)
                otherPercentage = percentagesPerItem.subList(4, percentagesPerItem.size).sumOf { it.second }
                pieEntries += PieEntry(otherPercentage.toFloat(), fragment.resources.getString(R.string.text_other))
            }

            // Chart and RecyclerView updates must run on the main thread, and requireView() throws
            // if the view is gone.
            withContext(Dispatchers.Main) { // set PieChart entries and legend data
                val piChartSetup = ItemPieChartSetup(fragment)
                piChartSetup.styleChart()

                val itemPieChartBinder = ItemPieChartBinder(fragment, pieEntries)
                itemPieChartBinder.populateChart()

                val rvItemsLegend = fragment.requireView().findViewById<RecyclerView>(R.id.rvItemsLegend)
                // With four or fewer lines, the legend receives a null other amount and an other
                // percentage of 0.0.
                rvItemsLegend.adapter = ReportLegendAdapter(percentagesPerItem,
                        ReportField.Type.ITEM,
                        ReportField.Type.TOTAL,
                        otherTotalFormatted,
                        otherPercentage)
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) = load()
}
