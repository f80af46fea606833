/*
 * On click, moves the report's selected month one index back and does nothing at 0. It then logs
 * an analytics event and posts PageSelected with currentMonth as read after setMonth.
 */
package app.report.chart

import livedata.post
import android.view.View
import com.mivotor.invoices.ui.main.report.ReportFragment

class PreviousMonthClickListener(val fragment: ReportFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        with(fragment) {
            with(viewModel) {
                if (currentMonth != 0) {
                    analyticsCore.sendEvent("reports_prev_month_clicked")
                    setMonth(currentMonth - 1)
                    events.post(ReportEvent.PageSelected(currentMonth))
                }
            }
        }
    }
}
