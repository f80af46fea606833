/*
 * Click handler for the sixth period: passes zero-based index 5 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class SixthPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(5, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
