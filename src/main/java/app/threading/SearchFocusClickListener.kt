package app.threading

import android.view.View
import app.ui.util.showKeyboardOnView
import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

/**
 * On click, opens the search view and then shows the keyboard on its text field, ignoring the
 * clicked view. Each call looks the search view up by id and needs the fragment's view to exist.
 */
class SearchFocusClickListener(private val fragment: CurrencyListFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.requireView().findViewById<SimpleSearchView>(R.id.searchView).showSearch(true)
        fragment.requireView().findViewById<SimpleSearchView>(R.id.searchView).searchEditText.showKeyboardOnView()
    }
}
