/*
 * Same as ScrollToTopOnShowAction but posts a ScrollToTopTask; requireView throws if the fragment
 * has no view.
 */
package app.threading

import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment
import saldo.invoice.app.R

class ScrollToTopOnShowTask(val fragment: CurrencyListFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<RecyclerView>(R.id.rvCurrency).post(ScrollToTopTask(this))
    }
}
