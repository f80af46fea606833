/*
 * Click handler for the first period: passes zero-based index 0 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class FirstPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(0, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
