/*
 * Click handler that opens the search view and brings up the keyboard on its text field.
 */
package app.clients

import android.view.View
import app.ui.util.showKeyboardOnView
import com.mivotor.invoices.ui.main.more.clients.ClientsListFragment
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

class OpenSearchClickAction(val owner: ClientsListFragment) : (View) -> Unit {

  override operator fun invoke(it: View) {
    // The fragment's view must exist here, because view!! throws otherwise.
    owner.view!!.findViewById<SimpleSearchView>(R.id.searchView).showSearch(true)
    owner.view!!.findViewById<SimpleSearchView>(R.id.searchView).searchEditText.showKeyboardOnView()
  }
}
