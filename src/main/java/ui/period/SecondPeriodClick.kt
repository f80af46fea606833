/*
 * Click handler for the second period: passes zero-based index 1 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class SecondPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(1, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
