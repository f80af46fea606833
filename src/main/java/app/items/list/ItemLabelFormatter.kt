/*
 * Joins the item's name and archived value with one space.
 */
package app.items.list

import com.mivotor.invoices.data.entities.Item

object ItemLabelFormatter : (Item) -> String {
	override fun invoke(p1: Item): String {
		return p1.name + " " + p1.archived
	}
	
}
