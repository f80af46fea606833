/*
 * Checks `DocumentItemCalculator.applyTotals` on one line item with price 5000 and quantity 4, so
 * the subtotal is 20000. It covers percentage and amount discounts, per-item and on-total tax, tax
 * included or added, and untaxable or `TaxType.None` lines. Each test builds a fresh item and
 * reads back the fields `applyTotals` writes into it.
 */
package invoice.calc

import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import org.junit.Assert.assertEquals
import org.junit.Test
import saldo.utils.entities.Money

/** J7: the totals of one line item under each discount and tax rule. */
class DocumentItemCalculatorTest {
    private val calculator = DocumentItemCalculator(0)

    private fun item(discount: Discount? = null, taxable: Boolean = true, tax: Tax? = null) =
        DocumentItem(price = Money(5000), qty = 4.0, isTaxable = taxable, tax = tax, discount = discount, order = 0)

    @Test
    fun percentageDiscountGivesItsAmountAndTaxOnTheTotalIsAddedOnTop() {
        // 10% of 20000 is 2000, leaving a total of 18000. The 20% on-total tax is taken on that
        // discounted total, 3600, and the total does not include it.
        val line = item(discount = Discount(percentage = 10.0, type = DiscountType.Percentage))
        calculator.applyTotals(line, TaxType.On_total, false, Tax("VAT", 20.0))
        assertEquals(Money(20000), line.subtotal)
        assertEquals(Money(2000), line.discount!!.amount)
        assertEquals(Money(18000), line.total)
        assertEquals(Money(3600), line.taxAmount)
    }

    @Test
    fun amountDiscountGivesItsPercentageAndPerItemTaxUsesTheItemRate() {
        // A 5000 discount on 20000 is 25%, leaving 15000. Per-item tax uses the item's own 5% GST,
        // not the passed 20% VAT, so the tax is 750.
        val line = item(discount = Discount(amount = Money(5000), type = DiscountType.Amount), tax = Tax("GST", 5.0))
        calculator.applyTotals(line, TaxType.Per_item, false, Tax("VAT", 20.0))
        assertEquals(25.0, line.discount!!.percentage, 1e-9)
        assertEquals(Money(15000), line.total)
        assertEquals(Money(750), line.taxAmount)
    }

    @Test
    fun includedTaxIsTakenOutOfTheTotal() {
        val line = item()
        // With tax included, the 25% is inside the total: 20000 × 25 / 125 = 4000. The total stays
        // 20000.
        calculator.applyTotals(line, TaxType.On_total, true, Tax("VAT", 25.0))
        assertEquals(Money(20000), line.total)
        assertEquals(Money(4000), line.taxAmount)
    }

    @Test
    fun noTaxForUntaxableItemsOrTaxTypeNone() {
        // An untaxable item and `TaxType.None` both give zero tax. The total stays the
        // undiscounted 20000.
        val untaxable = item(taxable = false)
        calculator.applyTotals(untaxable, TaxType.On_total, false, Tax("VAT", 20.0))
        val none = item()
        calculator.applyTotals(none, TaxType.None, false, Tax("VAT", 20.0))
        assertEquals(Money.ZERO, untaxable.taxAmount)
        assertEquals(Money.ZERO, none.taxAmount)
        assertEquals(Money(20000), none.total)
    }
}
