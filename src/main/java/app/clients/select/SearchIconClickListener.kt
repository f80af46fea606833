package app.clients.select

import android.view.View
import app.ui.util.showKeyboardOnView
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

class SearchIconClickListener(
    private val fragment: SelectClientListFragment
) : (View) -> Unit{

    /**
     * The search view is looked up at click time. requireView throws if the fragment has no view.
     */
    override fun invoke(view: View) = with(fragment.requireView().findViewById<SimpleSearchView>(R.id.searchView)){
        this.showSearch(true)
        // The keyboard is requested only after the showSearch call on the search view.
        this.searchEditText.showKeyboardOnView()
    }

}
