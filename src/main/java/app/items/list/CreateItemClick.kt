/*
 * Sends an analytics event, then posts ItemSelectedAction with no item to the fragment view
 * model's state.
 */
package app.items.list

import android.view.View
import com.mivotor.invoices.ui.main.more.items.ItemsListFragment

class CreateItemClick(private val fragment: ItemsListFragment) : (View) -> Unit {
	override fun invoke(p1: View) {
		fragment.viewModel.apply {
			analyticsCore.sendEvent("items_list_create_item_clicked")
			state.postValue(ItemsAction.ItemSelectedAction(null))
		}
	}
	
}
