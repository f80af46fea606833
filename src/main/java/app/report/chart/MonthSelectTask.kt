/*
 * A coroutine task that sets the report month on the view model.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import com.mivotor.invoices.ui.main.report.ReportViewModel

class MonthSelectTask(private val viewModel: ReportViewModel, private val month: Int) : suspend (CoroutineScope) -> Unit {

    suspend fun run() {
        // Only 0 to 11 pass this check, so a month of 12 or -1 is ignored.
        if (month in 0..11) {
            viewModel.setMonth(month)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) = run()
}
