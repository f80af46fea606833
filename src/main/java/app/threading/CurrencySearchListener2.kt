/*
 * Filters currencies as the user types: a non-empty query keeps entries whose name or code
 * contains it, ignoring case and treating regex characters literally, so "eu" matches the code
 * "EUR". The result is posted as Filtered. An empty query falls back to clearSelection, and null
 * text changes nothing.
 */
package app.threading

import com.mivotor.invoices.ui.main.more.settings.currency.CurrencyListFragment
import saldo.utils.view.simple_search_view.DefaultSearchListener

class CurrencySearchListener2(private val fragment: CurrencyListFragment) : DefaultSearchListener() {
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.apply {
            if (isNotEmpty()) {
                val result = fragment.viewModel.currencies
                        .filter {
                            "^.*${Regex.escape(this)}.*".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(it.name)
                                    || "^.*${Regex.escape(this)}.*".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(it.code)
                        }
                fragment.viewModel.selectedState.postValue(CurrencyViewState.Filtered(result))
            } else {
                fragment.viewModel.clearSelection()
            }
        }
        return true
    }
}
