/*
 * Ignores the item; it is the default onItemSelected until FragmentBinder assigns a real handler.
 */
package app.itemeditor

import com.mivotor.invoices.data.entities.Item

object NoOpItemSelected : (Item) -> Unit {
    override fun invoke(item: Item) = Unit
}
