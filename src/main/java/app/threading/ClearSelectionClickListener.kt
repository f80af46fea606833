/*
 * Click handler that ignores the clicked view and posts a reset to whatever observes the fragment
 * view model's action events.
 */
package app.threading

import android.view.View
import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment

/**
 * Posts the reset action on click
 */
class ClearSelectionClickListener(private val fragment: CurrencyListFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.viewModel.actionEvents.postValue(CurrencyListAction.ResetAction)
    }
}
