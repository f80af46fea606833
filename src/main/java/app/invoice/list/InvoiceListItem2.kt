/*
 * Defines the two row kinds of the invoice list, an invoice row and a date header row.
 */
package app.invoice.list

import com.mivotor.invoices.data.entities.Invoice
import org.joda.time.DateTime

sealed class InvoiceListItem2 {
    class InvoiceItem(val invoice: Invoice) : InvoiceListItem2()
    class DateHeaderItem(val date: DateTime) : InvoiceListItem2()
}
