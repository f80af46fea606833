/*
 * Opens the search view with showSearch(true), then raises the keyboard on its edit text.
 */
package app.items.list

import android.view.View
import app.ui.util.showKeyboardOnView
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

class ShowSearchClick(private val fragment: ItemsListFragment) : (View) -> Unit {
	override fun invoke(p1: View) {
		// requireView throws IllegalStateException when the fragment has no view.
		fragment.requireView().findViewById<SimpleSearchView>(R.id.searchView).showSearch(true)
		fragment.requireView().findViewById<SimpleSearchView>(R.id.searchView).searchEditText.showKeyboardOnView()
	}
	
}
