/*
 * Checks that InvoiceDuplicator.apply turns a sent invoice with one item into a fresh draft under
 * the number it is given. The copy must keep the client and leave the source unchanged. Everything
 * is built in memory, with no database.
 */
package app.invoice.document

import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/** J17: a duplicate is a new Draft under the next number, without items, for the same client. */
class InvoiceDuplicatorTest {

    @Test
    fun duplicateIsANewEmptyDraftUnderTheGivenNumber() {
        val source = Invoice(
            id = "inv-1", currency = Currency("EUR", "€"), number = "007", sentState = Invoice.STATUS_SENT,
            documentClient = DocumentClient(clientId = "c-1", docId = "inv-1", name = "Ada"),
            documentItems = listOf(DocumentItem(price = Money(1000), order = 0)), integrations = null,
            createdAt = 1L, updatedAt = 1L,
        )

        // The caller supplies the new number; the duplicator does not pick it.
        val copy = InvoiceDuplicator(source).apply("008")

        assertNotEquals(source.id, copy.id)
        assertEquals("008", copy.number)
        assertEquals(Invoice.STATUS_DRAFT, copy.sentState)
        assertTrue(copy.documentItems.isEmpty())
        assertEquals("Ada", copy.documentClient!!.name)
        // The source was created at 1L, so a later createdAt shows the copy got its own timestamp.
        assertTrue(copy.createdAt > 1L)
        // The source still reads "007", so apply returned a new invoice rather than editing the
        // source.
        assertEquals("007", source.number)
    }
}
