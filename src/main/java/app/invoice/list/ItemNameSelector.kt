/*
 * Returns a document item's name, used as the joinToString transform for invoice rows.
 */
package app.invoice.list

import com.mivotor.invoices.data.entities.DocumentItem

internal object ItemNameSelector : (DocumentItem) -> String {
    override fun invoke(item: DocumentItem): String {
        return item.itemName
    }
}
