/*
 * Click handler for the seventh period: passes zero-based index 6 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class SeventhPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(6, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
