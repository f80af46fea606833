/*
 * Click handler for the fifth period: passes zero-based index 4 and the dialog view model's
 * selection to PeriodSelector.select.
 */
package ui.period

import android.view.View
import com.mivotor.invoices.ui.base.filter.period.SelectPeriodBottomDialog

class FifthPeriodClick(val dialog: SelectPeriodBottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        PeriodSelector.select(4, SelectPeriodBottomDialog.getSelectPeriodViewModel(dialog).selection)
    }
}
