/*
 * Click handler for the third period: passes zero-based index 2 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class ThirdPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(2, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
