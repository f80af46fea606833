/*
 * Wires the main screen's views to their listeners in one pass over the binding. Listeners get
 * this initializer as host and read host.fragment at each event, so they reach the fragment's view
 * model when fired rather than at wiring time; the search icon listener needs only the binding.
 */
package app.main

import com.mivotor.invoices.ui.main.MainFragment
import databinding.MainBinding
import app.ui.util.setOnSafeClickListenerWithDefaults

class MainBindingInitializer(val fragment: MainFragment) : (MainBinding) -> Unit {
    override fun invoke(binding: MainBinding) {
        binding.animMain.setOnSafeClickListenerWithDefaults(listener = MainAnimClickListener(this))
        binding.animBadge.setOnSafeClickListenerWithDefaults(listener = BadgeAnimClickListener(this))
        binding.btnTopBarSearch.setOnSafeClickListenerWithDefaults(listener = SearchIconClickListener(binding))
        // The search view gets two listeners: one for shown and closed state, one for query text.
        binding.searchView.setOnSearchViewListener(SearchViewStateListener(this, binding))
        binding.searchView.setOnQueryTextListener(SearchQueryListener(this))
        binding.btnExport.setOnSafeClickListenerWithDefaults(listener = ExportClickListener(this))
        // The FAB listener also keeps the binding so it can hide the tutorial hint from the root
        // view before acting.
        binding.floatingActionMenu.setOnButtonClickedListener(FabButtonClickListener(this, binding))
    }
}
