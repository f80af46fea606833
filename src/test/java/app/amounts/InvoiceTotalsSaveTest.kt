/*
 * Recalculates an edited invoice, saves it through InvoiceRepositoryImpl, reads it back from the
 * app database and asks for the next invoice number. Room rejects queries on the main thread, so
 * the repository calls run on a single-thread executor and the test waits on the future. Totals,
 * paid amount, balance and status are checked on the row read back, which shows they survive the
 * save.
 */
package app.amounts

import androidx.room.Room
import testing.openAppDatabase
import app.numbering.GetNextInvoiceNumberSingle
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalPaymentRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import invoice.calc.DocumentItemCalculator
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.holders.PaymentRepositoryHolder
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/** J6: an edited invoice is recalculated and saved; its totals, paid and balance come back from Room. */
@RunWith(RobolectricTestRunner::class)
class InvoiceTotalsSaveTest {
    private lateinit var database: Database
    /**
     * One worker thread runs every repository call in order; it is shut down with the database
     * after each test.
     */
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun open() {
        database = openAppDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        database.close()
        io.shutdown()
    }

    @Test
    fun recalculatedInvoiceIsStoredWithItsTotalsAndTheNextNumberFollows() {
        val repository = InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database)
        val invoice = Invoice(
            id = "inv-1", currency = Currency("EUR", "€"), number = "0007", taxType = TaxType.On_total, taxIncluded = false,
            taxes = mutableListOf(Tax("VAT", 20.0)), discount = Discount(percentage = 10.0, type = DiscountType.Percentage),
            shippingAmount = Money(500), integrations = null,
            documentItems = listOf(DocumentItem(docId = "inv-1", itemName = "Design", price = Money(5000), qty = 2.0, isTaxable = true, order = 0)),
            payments = mutableListOf(Payment(id = "pay-1", amount = Money(4000), type = "Cash")),
        )
        // Recalculation runs before the save, so the stored row carries computed amounts: one item
        // of 5000 × 2 gives a subtotal of 10000.
        ReCalculateDocumentAmounts(DocumentItemCalculator(0)).recalculateAmounts(invoice)

        val (stored, next) = io.submit<Pair<Invoice, String>> {
            repository.saveInvoice(invoice).blockingGet()
            // The next number is read only after the invoice numbered "0007" is saved, so it
            // follows that number.
            repository.getInvoiceByNumber("inv-1").blockingGet()!! to GetNextInvoiceNumberSingle(repository)().blockingGet()
        }.get()

        assertEquals(Money(10000), stored.subtotal)
        // 10000, less the 10% discount (1000), plus 20% VAT on the taxable 10000 before the
        // discount (2000), plus 500 shipping, gives 11500.
        assertEquals(Money(10000 - 1000 + 2000 + 500), stored.total)
        assertEquals(Money(2000), stored.documentItems.single().taxAmount)
        assertEquals(Money(4000), stored.paid)
        // Balance is the total less payments: 11500 − 4000 = 7500, which leaves the invoice partly
        // paid.
        assertEquals(Money(7500), stored.balanceDue)
        assertEquals(Invoice.STATUS_PARTIALLY_PAID, stored.statusOne)
        // The number after "0007" comes back with three digits, as "008".
        assertEquals("008", next)
    }
}
