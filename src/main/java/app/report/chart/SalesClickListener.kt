/*
 * Click handler that logs an analytics event, stores SALES as the current report page in saved
 * state, and then calls updatePageState.
 */
package app.report.chart

import android.view.View
import com.mivotor.invoices.ui.main.report.ReportFragment
import com.mivotor.invoices.ui.main.report.ReportViewModel

class SalesClickListener(
    private val fragment: ReportFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        with(fragment.viewModel) {
            analyticsCore.sendEvent("reports_sales_clicked")
            savedStateHandle["currentReportPage"] = ReportViewModel.ReportPage.SALES
            updatePageState()
        }
    }
}
