/*
 * Click handler that ignores the clicked view and posts a CurrencySelected event carrying the view
 * model's current currency.
 */
package app.report.chart

import android.view.View
import com.mivotor.invoices.ui.main.report.ReportFragment

class CurrencyClickListener(
    private val fragment: ReportFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        with(fragment.viewModel) {
            events.postValue(ReportEvent.CurrencySelected(currentCurrency))
        }
    }
}
