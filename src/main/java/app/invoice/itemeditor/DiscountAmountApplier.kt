/*
 * Edit action that writes a fixed money amount into the current item's discount, makes the
 * discount amount-based and recalculates.
 */
package app.invoice.itemeditor

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import saldo.utils.entities.Money

class DiscountAmountApplier(
    private val viewModel: DocumentItemEditorViewModel,
    private val amount: Money
) : (DocumentItem, DocumentItem) -> Unit {

    override fun invoke(
        originalDocumentItem: DocumentItem,
        currentDocumentItem: DocumentItem
    ) {
        // With no discount on the item the writes are skipped, but recalculation still runs.
        if (amount != currentDocumentItem.discount?.amount) {
            currentDocumentItem.discount?.amount = amount

            currentDocumentItem.discount?.type = DiscountType.Amount

            viewModel.recalculateItem(currentDocumentItem)
        }
    }
}
