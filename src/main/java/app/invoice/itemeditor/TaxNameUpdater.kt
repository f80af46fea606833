/*
 * Commit step that sets the tax name, storing null for a blank name and doing nothing without a
 * tax.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DocumentItem

class TaxNameUpdater(private val taxName: String) : (DocumentItem, DocumentItem) -> Unit {
    override fun invoke(it: DocumentItem, currentItem: DocumentItem) {
        currentItem.tax?.name = taxName.takeIf { it.isNotBlank() }
    }
}
