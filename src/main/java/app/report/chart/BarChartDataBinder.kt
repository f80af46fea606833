/*
 * Fills the report bar chart with the given entries and links scrolling and tapping to month
 * selection. populate builds three data sets: zero-height padding at x -2 and -1, the real values,
 * then padding at x 12 and 13. The real set is therefore data set index 1, and every highlight
 * here targets index 1. The chart shows a fixed five-wide window centred on x 11 with that bar
 * highlighted. Dragging selects the entry under the chart's midpoint, tapping selects and centres
 * the tapped entry, and both launch MonthSelectTask with the entry's x as an Int.
 */
package app.report.chart

import android.view.MotionEvent
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.view.chart.PaymentsBarChart
import saldo.invoice.app.R
import app.chart.ChartGestureListener
import app.ui.util.getThemeColor

class BarChartDataBinder(
    private val fragment: ReportFragment,
    private val values: List<BarEntry>
) : () -> Unit {
    /**
     * values must not be empty, because the left-axis maximum uses maxOf, which throws on an empty
     * list. An all-zero list gives a maximum of 100 so the axis keeps a span; a maximum of 250
     * stays 250.
     */
    fun populate() {
        with(fragment) {

            val sets = arrayOf<IBarDataSet>(
                BarDataSet(listOf(BarEntry(-2f, 0f), BarEntry(-1f, 0f)), "").apply {
                    setDrawValues(false)
                },
                BarDataSet(values, "").apply {
                    setDrawValues(false)
                    // Alpha 255 makes the highlight colour fully opaque, so it replaces the bar's
                    // own colour.
                    highLightAlpha = 255
                    highLightColor =
                        getThemeColor(requireContext(), R.attr.appChartHighlightColor)
                    // The library cycles these colours by entry index: entries 0, 1 and 2 get the
                    // three colours, and entry 3 starts over with the first.
                    colors = listOf(
                        getThemeColor(requireContext(), R.attr.appActionsColor),
                        getThemeColor(requireContext(), R.attr.appChartRedColor),
                        getThemeColor(requireContext(), R.attr.appChartColor5)
                    )
                },
                BarDataSet(listOf(BarEntry(12f, 0f), BarEntry(13f, 0f)), "") .apply {
                // The same invisible padding on the right, at x 12 and 13.
                setDrawValues(false)
            }
            )

            val d = BarData(*sets)
            d.isHighlightEnabled = true
            // Bars are 0.6 x-units wide, so with entries one unit apart there is a 0.4 gap between
            // them.
            d.setBarWidth(0.6f)
            this@BarChartDataBinder.fragment.findViewCached<PaymentsBarChart>(R.id.barChart).setData(
                d
            )
            (findViewCached<PaymentsBarChart>(R.id.barChart)).animateY(300)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setVisibleXRangeMaximum(5f)
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setVisibleXRangeMinimum(5f)

            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.axisMaximum =
                values.maxOf { it.y }.let { if (it == .0f) 100f else it }
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.axisMinimum = 0f
            (findViewCached<PaymentsBarChart>(R.id.barChart)).centerViewToAnimated(
                11f,
                0f,
                YAxis.AxisDependency.RIGHT,
                300L
            )

            (findViewCached<PaymentsBarChart>(R.id.barChart)).highlightValue(
                Highlight(
                    11f,
                    1,
                    -1
                ).apply {
                    // Passing false to highlightValue keeps onValueSelected from firing for this
                    // programmatic highlight.
                    setDataIndex(1)
                }, false
            )
            (findViewCached<PaymentsBarChart>(R.id.barChart)).setOnChartGestureListener(object : ChartGestureListener() {
                // Called while the chart is dragged, so the selected month follows the scroll.
                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                    findViewCached<PaymentsBarChart?>(R.id.barChart)?.apply {
                        // width / 2 is integer division before the conversion, so a width of 1081
                        // gives 540.
                        val centerX = (width / 2).toFloat()
                        val centerY = (height / 2).toFloat()
                        // If no entry lies under the midpoint, nothing is highlighted or launched.
                        getEntryByTouchPoint(centerX, centerY)?.apply {
                            highlightValue(
                                Highlight(
                                    x,
                                    1,
                                    -1
                                ).apply {
                                    setDataIndex(1)
                                }, false
                            )
                            // x.toInt() truncates, so an entry at 11.0 selects month index 11.
                            viewModel.launchIo(MonthSelectTask(viewModel, x.toInt()))
                        }
                    }
                }
            })

            (findViewCached<PaymentsBarChart>(R.id.barChart)).setOnChartValueSelectedListener(
                object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        // A null entry ends the handler without moving the chart or changing the
                        // month.
                        e ?: return

                        findViewCached<PaymentsBarChart?>(R.id.barChart)?.centerViewToAnimated(
                            e.x,
                            0f,
                            YAxis.AxisDependency.RIGHT,
                            300L
                        )
                        viewModel.launchIo(MonthSelectTask(viewModel, e.x.toInt()))
                        // Highlights e.x in data set 1 whatever set e came from; false keeps this
                        // listener from being called again.
                        findViewCached<PaymentsBarChart?>(R.id.barChart)?.highlightValue(
                            Highlight(
                                e.x,
                                1,
                                -1
                            ).apply {
                                setDataIndex(1)
                            }, false
                        )
                    }

                    override fun onNothingSelected() {
                    }

                })
            (findViewCached<PaymentsBarChart>(R.id.barChart)).axisLeft.setLabelCount(4, true)

        }
    }

    /**
     * invoke only delegates to populate, so the binder can be passed wherever a () -> Unit is
     * expected.
     */
    override fun invoke() = populate()
}
