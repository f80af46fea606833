/*
 * Builds a template of the name, one space, and the archived value.
 */
package app.items.list

import com.mivotor.invoices.data.entities.Item

object ItemTextFormatter : (Item) -> String {
	override fun invoke(p1: Item): String {
		return "${p1.name} ${p1.archived}"
	}
	
}
