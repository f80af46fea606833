/*
 * Logs the error and ignores the item it failed on.
 */
package app.items.list

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Item

object ItemErrorHandler : (Item, Throwable) -> Unit {
	override fun invoke(p1: Item, p2: Throwable) {
		logError(p2)
	}
	
}
