/*
 * Click handler that does nothing, used as the adapter's default.
 */
package invoices.list

import com.mivotor.invoices.data.entities.DocumentItem

object EmptyItemClickAction : (DocumentItem, Int) -> Unit {
    override fun invoke(item: DocumentItem, position: Int) {}
}
