/*
 * Saves payment options into a Robolectric Room database through PaymentOptionsReplacer, reads
 * them back through PaymentOptionsLoader and turns them into instruction text with
 * PaymentOptionsFormatter. Each test gets a fresh database in @Before, and @After closes it. The
 * tests call the replacer and loader from inside runBlocking.
 */
package app.payment

import testing.openAppDatabase
import app.repository2.LocalPaymentOptionRepository
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.PaymentOption
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J26 and J27: payment options replaced and loaded through the app's loader, then formatted as instructions. */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var database: Database
    private lateinit var repository: LocalPaymentOptionRepository

    @Before
    fun open() {
        database = openAppDatabase(context)
        repository = LocalPaymentOptionRepository(database)
    }

    @After
    fun close() = database.close()

    @Test
    fun savedOptionsLoadBackAndAnArchivedOneDropsOut() = runBlocking {
        val payPal = PaymentOption(id = "po-1", payload = "me@ada.example", type = "Pay_pal")
        val check = PaymentOption(id = "po-2", payload = "Ada Ltd", type = "Check")
        val save = PaymentOptionsReplacer(repository)
        val load = PaymentOptionsLoader(context, repository)

        // The check is passed before PayPal, but the result is compared as a set, so order does
        // not matter here.
        save.replaceAll(listOf(check, payPal))
        assertEquals(setOf("Pay_pal", "Check"), load.loadOptions().map { it.type }.toSet())

        // Clearing a saved option archives it with an empty payload, so the removal can sync.
        save.replaceAll(listOf(payPal.copy(payload = "", archived = true), check))
        assertEquals(listOf("Ada Ltd"), load.loadOptions().map { it.payload })
    }

    @Test
    fun instructionsListFilledOptionsInTypeOrderSeparatedByABlankLine() = runBlocking {
        // Three options: a check, an "Other" with an empty payload, and PayPal.
        PaymentOptionsReplacer(repository).replaceAll(listOf(
            PaymentOption(id = "po-1", payload = "Ada Ltd", type = "Check"),
            PaymentOption(id = "po-2", payload = "", type = "Other"),
            PaymentOption(id = "po-3", payload = "me@ada.example", type = "Pay_pal"),
        ))
        val formatter = PaymentOptionsFormatter(context)

        // PayPal comes before Check although Check was saved first, and the empty "Other" is left
        // out. Each block is a label line followed by the payload, and blocks are joined by a
        // blank line. The labels come from the context's resources.
        assertEquals(
            "PayPal email:\nme@ada.example\n\nMake checks payable to:\nAda Ltd",
            formatter.formatOptions(PaymentOptionsLoader(context, repository).loadOptions()),
        )
        // An empty list formats to null, not to an empty string.
        assertNull(formatter.formatOptions(emptyList()))
    }
}
