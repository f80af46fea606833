/*
 * Pushes a new legend state into the legend adapter and redraws it.
 */
package app.report.chart

import com.mivotor.invoices.ui.main.report.ReportLegendAdapter
import com.mivotor.invoices.ui.main.report.ReportLegendAdapter.LegendState

class ReportAdapterRefresher(private val adapter: ReportLegendAdapter) : (LegendState) -> Unit {

    override fun invoke(legendState: LegendState) {
        adapter.state = legendState
        // Redraws every row, since no per-item change is worked out.
        adapter.notifyDataSetChanged()
    }
}
