/*
 * Posts IdleAction to the fragment's view model state when the view is clicked.
 */
package app.items.list

import android.view.View
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment

class ClearSelectionClick(private val fragment: ItemsListFragment) : (View) -> Unit {
	override fun invoke(p1: View) {
		fragment.viewModel.state.postValue(ItemsAction.IdleAction)
	}
	
}
