/*
 * Applies the report bar chart's fixed appearance: the no-data text, disabled zoom, borders and
 * right axis, side offsets, and themed colours, fonts and sizes for both axes. The left axis
 * formats its values as money in the given currency. The x axis turns positions 0..11 into month
 * labels that end at the current month. Only appearance is set here; data, the visible range and
 * the axis limits are set by BarChartDataBinder, whose bars sit at those same positions.
 */
package app.report.chart

import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.view.chart.PaymentsBarChart
import org.joda.time.LocalDate
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import app.ui.util.getThemeColor
import kotlin.math.roundToInt

class BarChartSetup(
    private val fragment: ReportFragment,
    private val currency: Currency
) : () -> Unit {

    fun configure() {
        with(fragment) {
            //barchart
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setNoDataText(getString(R.string.text_loading))
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setNoDataTextColor(getThemeColor(
                requireContext(),
                R.attr.appTextColorPrimary
            ))
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setScaleEnabled(false)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setDrawBorders(false)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).isLogEnabled = true
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setDrawBarShadow(false)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setDrawGridBackground(false)
            // setExtraOffsets takes dp, and only the left and right sides get 16, with 0 at top
            // and bottom.
            val paddingSides = 16f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setExtraOffsets(
                paddingSides,
                0f,
                paddingSides,
                0f
            )

            //barchart y axis
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.isEnabled = true
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.setDrawAxisLine(false)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.setDrawGridLines(true)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.setDrawZeroLine(false)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.gridColor = getThemeColor(
                requireContext(),
                R.attr.appChartGridColor
            )
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.gridLineWidth = 1.3f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.textColor =
                getThemeColor(requireContext(), R.attr.appTextColorTertiary)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.textSize = 12f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.granularity = 1f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.ttf_roboto_regular)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.valueFormatter = object :
                ValueFormatter() {
                // The value is rounded to a whole number before it is multiplied by 100, so 12.6
                // becomes 13 and Money receives 1300. Together with granularity 1, axis labels
                // stay on whole values.
                override fun getFormattedValue(value: Float) =
                    formatPriceForReport.formatPrice(Money(value.roundToInt().toLong() * 100), currency.symbol)
            }

            //barchart y axis(right)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisRight.isEnabled = false

            //barchart x axis
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.setDrawGridLines(false)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.setDrawAxisLine(true)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.position =
                XAxis.XAxisPosition.BOTTOM
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.axisLineWidth = 1.3f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.axisLineColor =
                getThemeColor(requireContext(), R.attr.appChartLineColor)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.setDrawLimitLinesBehindData(false)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.textColor = getThemeColor(
                requireContext(),
                R.attr.appTextColorTertiary
            )
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.textSize = 12f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.granularity = 1f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.ttf_roboto_regular)

            // One formatter instance serves every x label, but it recomputes today's date for each
            // label.
            val formatter: ValueFormatter = MonthLabelFormatter()

            (findViewCached<PaymentsBarChart>(R.id.barChart)).description.text = ""
            (findViewCached<PaymentsBarChart>(R.id.barChart)).legend.isEnabled = false

            // barchart xvals showing
            (findViewCached<PaymentsBarChart>(R.id.barChart)).xAxis.valueFormatter = formatter

        }
    }

    // Labels the bars 0..11 with dates counted back from the current one; index 11 is the latest.
    private class MonthLabelFormatter : ValueFormatter() {
        /**
         * Positions outside 0..11, such as the padding bars at -2, -1, 12 and 13, get an empty
         * label.
         */
        override fun getFormattedValue(value: Float): String {
            // toInt truncates, so 11.9 is labelled as index 11.
            val i = value.toInt()
            return if (i in 0..11) {
                try {
                    // Today is read on each call from the device clock, so labels follow the
                    // current month whenever the axis is redrawn.
                    val today = LocalDate()
                    // Anchoring at day 1 keeps every result on the first of a month; on 31 March,
                    // index 9 gives 1 January.
                    val anchor = today.withDayOfMonth(1)
                    // Counts back from the anchor: index 11 uses minusMonths(0) and index 0 uses minusMonths(11).
                    val date = anchor.minusMonths(11 - i)
                    // The Joda pattern gives a short month name and a two-digit year in the
                    // default locale.
                    date.toString("MMM YY")
                } catch (t: Throwable) {
                    ""
                }
            } else ""
        }
    }

    /**
     * invoke only delegates to configure, so the setup can run wherever a () -> Unit is expected.
     */
    override fun invoke() = configure()
}
