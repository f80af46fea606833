package app.amounts

import com.mivotor.invoices.data.entities.CommonDoc
import com.mivotor.invoices.data.entities.DiscountType
import invoice.calc.DocumentItemCalculator
import saldo.utils.entities.Money

/**
 * Recalculates the amounts of an invoice or estimate after any change to its items, tax,
 * discount or shipping.
 */
class ReCalculateDocumentAmounts(private val calculateItem: DocumentItemCalculator) {

    /**
     * Each item is recalculated under the document's tax settings first. The subtotal is the sum
     * of the item totals; the discount keeps the side its type names (a percentage gives the
     * amount, an amount gives the percentage). Tax is added to the total only when it is not
     * already included in the prices. For example, items of 100 and 50 with a 10 % discount,
     * 20 % tax on the total (not included) and shipping 5 give 150 - 15 + 30 + 5 = 170.
     */
    fun recalculateAmounts(document: CommonDoc) {
        document.documentItems.forEach {
            calculateItem.applyTotals(it, document.taxType, document.taxIncluded, document.tax)
        }
        document.subtotal = document.documentItems.fold(Money.ZERO) { sum, item -> sum + item.total }
        document.discount?.apply {
            if (type == DiscountType.Percentage)
                amount = document.subtotal * (percentage / 100)
            if (type == DiscountType.Amount)
                percentage = amount.percentageFrom(document.subtotal)
        }
        val tax = if (document.taxIncluded) Money.ZERO else document.getTotalTax()
        document.total = document.subtotal - (document.discount?.amount ?: Money.ZERO) + tax + document.shippingAmount
    }
}
