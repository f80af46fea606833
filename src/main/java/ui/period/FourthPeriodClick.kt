/*
 * Click handler for the fourth period: passes zero-based index 3 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class FourthPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(3, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
