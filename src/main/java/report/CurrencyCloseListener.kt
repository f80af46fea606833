package report

import android.view.View
import app.report.chart.ReportEvent
import com.mivotor.invoices.ui.main.report.ReportFragment

/** The currency chip's icon: opens the currency picker on the currency shown, as the chip does. */
class CurrencyCloseListener(private val fragment: ReportFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.events.postValue(ReportEvent.CurrencySelected(fragment.viewModel.getCurrentCurrency()))
    }
}
