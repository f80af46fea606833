/*
 * Screen actions: an item picked, possibly null, or nothing selected.
 */
package app.items.list

import com.mivotor.invoices.data.entities.Item

sealed class ItemsAction {
	class ItemSelectedAction(val item: Item?) : ItemsAction()
	object IdleAction : ItemsAction()
}
