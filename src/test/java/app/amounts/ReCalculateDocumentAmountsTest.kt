/*
 * Checks ReCalculateDocumentAmounts on documents built in memory, with no database. Every document
 * holds the same two items. One is 10000 × 1, taxable, with its own 10% tax. The other is 2500 × 2
 * and untaxed. Together they give a subtotal of 15000, and invoices add 500 shipping. The tests
 * vary the tax type, whether tax is included, the discount kind and the payments.
 */
package app.amounts

import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import invoice.calc.DocumentItemCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/** J6, J10, J13: document totals under tax and discount rules, and paid / balance states. */
class ReCalculateDocumentAmountsTest {
    private val recalculate = ReCalculateDocumentAmounts(DocumentItemCalculator(0))

    /**
     * This is a function rather than a shared list, so each document gets its own item objects.
     */
    private fun items() = listOf(
        DocumentItem(price = Money(10000), qty = 1.0, isTaxable = true, tax = Tax("A", 10.0), order = 0),
        DocumentItem(price = Money(2500), qty = 2.0, isTaxable = false, order = 1),
    )

    private fun invoice(taxType: TaxType, included: Boolean, discount: Discount? = null) = Invoice(
        id = "inv", currency = Currency("EUR", "€"), number = "001", taxType = taxType, taxIncluded = included,
        taxes = mutableListOf(Tax("VAT", 20.0)), discount = discount, shippingAmount = Money(500),
        documentItems = items(), integrations = null,
    )

    @Test
    fun taxOnTheTotalNotIncludedIsAddedAfterThePercentageDiscount() {
        val doc = invoice(TaxType.On_total, false, Discount(percentage = 10.0, type = DiscountType.Percentage))
        recalculate.recalculateAmounts(doc)
        assertEquals(Money(15000), doc.subtotal)
        // The discount is 10% of the 15000 subtotal.
        assertEquals(Money(1500), doc.discount!!.amount)
        // On_total applies the document's 20% VAT to the taxable 10000 only, which gives 2000; the
        // item's own 10% is not what produces this figure.
        assertEquals(Money(2000), doc.getTotalTax())
        // Tax that is not included is added on top: 15000 − 1500 + 2000 + 500 = 16000.
        assertEquals(Money(15000 - 1500 + 2000 + 500), doc.total)
    }

    @Test
    fun includedPerItemTaxIsNotAddedAgainAndAnAmountDiscountGivesItsPercentage() {
        val doc = invoice(TaxType.Per_item, true, Discount(amount = Money(3000), type = DiscountType.Amount))
        recalculate.recalculateAmounts(doc)
        // An amount discount of 3000 over a subtotal of 15000 gives 20%.
        assertEquals(20.0, doc.discount!!.percentage, 1e-9)
        // Per_item treats the item's 10% as already inside its 10000 price: 10000 − 10000 / 1.1 ≈
        // 909.
        assertEquals(Money(909), doc.getTotalTax())
        // The included tax is not added again, so the total is 15000 − 3000 + 500 = 12500.
        assertEquals(Money(15000 - 3000 + 500), doc.total)
    }

    @Test
    fun paymentsMoveTheInvoiceFromUnpaidToPartiallyPaidToPaid() {
        val doc = invoice(TaxType.None, false)
        recalculate.recalculateAmounts(doc)
        // With TaxType.None and no discount, the total is 15000 plus 500 shipping.
        assertEquals(Money(15500), doc.total)
        assertEquals(Invoice.STATUS_UNPAID, doc.statusTwo)
        doc.payments.add(Payment(id = "p1", amount = Money(5500), type = "Cash"))
        // No recalculation runs after the payment is added, yet the balance follows the payments
        // list: 15500 − 5500 = 10000.
        assertEquals(Money(10000), doc.balanceDue)
        assertEquals(Invoice.STATUS_PARTIALLY_PAID, doc.statusOne)
        doc.payments.add(Payment(id = "p2", amount = Money(10000), type = "Card"))
        assertEquals(Money.ZERO, doc.balanceDue)
        // Payments of 5500 and 10000 together cover the 15500 total. statusOne turns to paid and
        // statusTwo drops to null.
        assertEquals(Invoice.STATUS_PAID, doc.statusOne)
        assertEquals(null, doc.statusTwo)
    }

    @Test
    fun estimatesAreRecalculatedTheSameWay() {
        val estimate = Estimate(id = "est", currency = Currency("EUR", "€"), number = "E1", taxType = TaxType.On_total,
            taxIncluded = false, taxes = mutableListOf(Tax("VAT", 20.0)), documentItems = items())
        recalculate.recalculateAmounts(estimate)
        // The estimate has no shipping and no discount: 15000 plus 20% of the taxable 10000 gives
        // 17000.
        assertEquals(Money(17000), estimate.total)
    }
}
