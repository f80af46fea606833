/*
 * Fills the client pie chart in the fragment's view with the given entries and animates it in. The
 * view must already exist, since requireView throws otherwise.
 */
package app.report.chart

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.mivotor.invoices.ui.main.report.ReportFragment
import app.attrs2.getChartColor
import saldo.invoice.app.R

class ClientPieChartBinder(
    private val fragment: ReportFragment,
    private val entries: List<PieEntry>
) {
    fun populateChart() {
        val chart = fragment.requireView().findViewById<PieChart>(R.id.pieChartClients)
        chart.data = PieData(PieDataSet(entries, "").apply {
            setDrawValues(false)
            // Each color follows the entry's index, so three entries get the getChartColor results
            // for indices 0, 1 and 2.
            colors = entries.indices.map { getChartColor(fragment.requireContext(), it) }
        }).apply {
            setHighlightEnabled(false)
        }
        fragment.requireView().findViewById<PieChart>(R.id.pieChartClients).animateY(300)
    }
}
