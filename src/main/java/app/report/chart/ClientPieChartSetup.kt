/*
 * Sets the fixed look of the client pie chart before any data arrives: no touch or highlighting,
 * no slice labels or description, no hole, and a hidden legend. Its text colors are read from
 * theme attributes through getThemeColor.
 */
package app.report.chart

import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.PieChart
import com.mivotor.invoices.ui.main.report.ReportFragment
import app.ui.util.getThemeColor
import saldo.invoice.app.R

class ClientPieChartSetup(private val fragment: ReportFragment) {

    fun styleChart() {
        fragment.requireView().findViewById<PieChart>(R.id.pieChartClients).apply {
            // This loading text shows while the chart has no data, that is, until the binder
            // assigns entries.
            setNoDataText(fragment.getString(R.string.text_loading))
            setNoDataTextColor(getThemeColor(fragment.requireContext(), R.attr.appTextColorPrimary))
            isClickable = false
            // With touch turned off, the chart ignores taps and drags entirely.
            setTouchEnabled(false)
            setDrawEntryLabels(false)
            description = null
            setUsePercentValues(false)
            setHoleColor(getThemeColor(fragment.requireContext(), R.attr.appColorBackground))
            setDrawRoundedSlices(false)
            isDrawHoleEnabled = false
            legend.apply {
                // The legend settings below take effect only if the legend is enabled again.
                isEnabled = false
                textSize = 12f
                xEntrySpace = 16f
                typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.ttf_roboto_regular)
                textColor = getThemeColor(fragment.requireContext(), R.attr.appTextColorPrimary)
            }
            setCenterTextSize(16f)
            setCenterTextColor(getThemeColor(fragment.requireContext(), R.attr.appTextColorPrimary))
            setCenterTextTypeface(
                ResourcesCompat.getFont(
                    fragment.requireContext(),
                    R.font.ttf_roboto_regular
                )
            )
        }
    }
}
