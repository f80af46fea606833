/*
 * Builds three sales reports from stored invoices: a journal of every invoice in one currency,
 * per-item totals and per-client totals. The per-item and per-client reports are limited to the
 * filter's dates and currency by filterInvoices. Each report turns invoices into ReportLine rows
 * of ReportField values, pairing a raw amount with text from priceFormatter in the currency's
 * symbol. The grouped reports are ordered by the private comparators, so row order follows the
 * sorted map's key order. Drafts with nothing paid are left out of all three.
 */
package app.repository2

import app.format.UtcDateFormatter
import app.invoice.document.PriceFormatter
import app.repository.FilteredReports
import app.ui.flow.toInvoiceFromListItem
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportFilter
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.sales.SalesByClientReport
import com.mivotor.invoices.data.entities.reports.sales.SalesByItemReport
import com.mivotor.invoices.data.entities.reports.sales.SalesJournalReport
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import java.util.Locale

class SalesReportRepository(
    private val priceFormatter: PriceFormatter,
    private val dateFormatter: UtcDateFormatter,
    database: Database
) : FilteredReports {

    private val invoiceDao = database.paymentDao()

    /**
     * Unlike the filtered reports, this reads every invoice with no date range, so only the
     * currency limits the rows.
     */
    override fun getCurrencyReport(currency: Currency): DataReport {
        // Drafts are only reported once something has been paid on them; newest first.
        val invoices = invoiceDao.getAllInvoices()
            .map { it.toInvoiceFromListItem() }
            .filter { invoice ->
                invoice.currency == currency && (invoice.sentState != "Draft" || invoice.paid > Money.ZERO)
            }
            .sortedWith(IssueDateComparator())

        val cur = currency.symbol
        // One line per invoice in newest-first order; the amount owed is total minus paid, so an
        // invoice of 100 with 30 paid shows 70 owed.
        val items = invoices.map { invoice ->
            val paidAmt = invoice.paid
            val unpaidAmt = invoice.total.minus(paidAmt)
            val date = invoice.issueDate.toDate()
            // Invoices without a client get an empty client name.
            val client = invoice.documentClient?.name ?: ""
            // The date field carries the converted date's time value as its raw value and the
            // UTC-formatted issue date as its text; an invoice without a discount reports a zero
            // discount.
            ReportLine(mutableListOf(
                ReportField(ReportField.Type.DATE, date.time, dateFormatter.formatUtcDateTime(invoice.issueDate)),
                ReportField(ReportField.Type.INVOICE_NUMBER, invoice.number),
                ReportField(ReportField.Type.CLIENT, client),
                ReportField(ReportField.Type.SUBTOTAL, invoice.subtotal, priceFormatter.format(invoice.subtotal, cur)),
                ReportField(ReportField.Type.TAX, invoice.totalTax, priceFormatter.format(invoice.totalTax, cur)),
                ReportField(ReportField.Type.DISCOUNT, invoice.discount?.amount ?: Money.ZERO, priceFormatter.format(invoice.discount?.amount ?: Money.ZERO, cur)),
                ReportField(ReportField.Type.SHIPPING, invoice.shipping.amount, priceFormatter.format(invoice.shipping.amount, cur)),
                ReportField(ReportField.Type.TOTAL, invoice.total, priceFormatter.format(invoice.total, cur)),
                ReportField(ReportField.Type.AMOUNT_PAID, paidAmt, priceFormatter.format(paidAmt, cur)),
                ReportField(ReportField.Type.AMOUNT_OWED, unpaidAmt, priceFormatter.format(unpaidAmt, cur)),
            ))
        }
        return SalesJournalReport(items)
    }

    override fun getFilteredReport(reportFilter: ReportFilter): DataReport {
        val invoicesFiltered: List<Invoice> = filterInvoices(reportFilter)
        // Line items of every matching invoice are pooled, so the same item sold on several
        // invoices ends up in one group.
        val list = invoicesFiltered.flatMap { it.documentItems }
        // Grouping is by exact itemName, and the sorted map orders the groups with
        // ItemNameComparator.
        val sortedItems: MutableMap<String, List<DocumentItem>> = list
            .groupBy { it.itemName }
            .toSortedMap(ItemNameComparator())

        val cur = reportFilter.currency.symbol
        val items = sortedItems.map { (itemName, documents) ->
            var subtotal = Money.ZERO
            var grandTotal = Money.ZERO
            var taxAmount = Money.ZERO
            var discountAmount = Money.ZERO
            var totalPrice = Money.ZERO
            for (item in documents) {
                subtotal = subtotal.plus(item.subtotal)
                grandTotal = grandTotal.plus(item.total)
                taxAmount = taxAmount.plus(item.taxAmount)
                discountAmount = discountAmount.plus(item.discount?.amount ?: Money.ZERO)
                totalPrice = totalPrice.plus(item.price)
            }
            // groupBy never yields an empty group, so the divisor is at least 1; this is a plain
            // mean of line prices, so lines priced 10 and 20 give 15.
            val avgPrice = totalPrice.div(documents.size)
            // Counts invoices rather than lines by rescanning all filtered invoices for each item,
            // so an invoice holding the item on two lines counts once, while both lines still
            // enter the sums and the average.
            val numberOfInvoices = invoicesFiltered.count { inv ->
                inv.documentItems.any { it.itemName == itemName }
            }
            ReportLine(mutableListOf(
                ReportField(ReportField.Type.ITEM, itemName),
                ReportField(ReportField.Type.NUMBER_OF_INVOICES, numberOfInvoices),
                ReportField(ReportField.Type.AVERAGE_PRICE, avgPrice, priceFormatter.format(avgPrice, cur)),
                ReportField(ReportField.Type.SUBTOTAL, subtotal, priceFormatter.format(subtotal, cur)),
                ReportField(ReportField.Type.TAX, taxAmount, priceFormatter.format(taxAmount, cur)),
                ReportField(ReportField.Type.DISCOUNT, discountAmount, priceFormatter.format(discountAmount, cur)),
                ReportField(ReportField.Type.TOTAL, grandTotal, priceFormatter.format(grandTotal, cur)),
            ))
        }
        return SalesByItemReport(items)
    }

    override fun getFilteredSummary(reportFilter: ReportFilter): DataReport {
        val invoicesFiltered: List<Invoice> = filterInvoices(reportFilter)
        // Invoices without a client all share the null key, which compareValues sorts before any
        // id.
        val sortedItems: MutableMap<String?, List<Invoice>> = invoicesFiltered
            .groupBy { it.documentClient?.clientId }
            .toSortedMap(ClientIdComparator())

        val cur = reportFilter.currency.symbol
        // The keys are dropped, and each group becomes one row with its invoices' amounts summed.
        val items = sortedItems.values.map { list ->
            var subtotal = Money.ZERO
            var grandTotal = Money.ZERO
            var taxAmount = Money.ZERO
            var discountAmount = Money.ZERO
            var paidAmount = Money.ZERO
            for (invoicesField in list) {
                subtotal = subtotal.plus(invoicesField.subtotal)
                grandTotal = grandTotal.plus(invoicesField.total)
                taxAmount = taxAmount.plus(invoicesField.totalTax)
                discountAmount = discountAmount.plus(invoicesField.discount?.amount ?: Money.ZERO)
                paidAmount = paidAmount.plus(invoicesField.paid)
            }
            val unpaidAmt = grandTotal.minus(paidAmount)
            // Groups are never empty, so an empty name only comes from a missing client.
            val clientName = list.firstOrNull()?.documentClient?.name ?: ""
            ReportLine(mutableListOf(
                ReportField(ReportField.Type.CLIENT, clientName),
                ReportField(ReportField.Type.NUMBER_OF_INVOICES, list.size),
                ReportField(ReportField.Type.SUBTOTAL, subtotal, priceFormatter.format(subtotal, cur)),
                ReportField(ReportField.Type.TAX, taxAmount, priceFormatter.format(taxAmount, cur)),
                ReportField(ReportField.Type.DISCOUNT, discountAmount, priceFormatter.format(discountAmount, cur)),
                ReportField(ReportField.Type.TOTAL, grandTotal, priceFormatter.format(grandTotal, cur)),
                ReportField(ReportField.Type.AMOUNT_PAID, paidAmount, priceFormatter.format(paidAmount, cur)),
                ReportField(ReportField.Type.AMOUNT_OWED, unpaidAmt, priceFormatter.format(unpaidAmt, cur)),
            ))
        }
        return SalesByClientReport(items)
    }

    /**
     * Keeps invoices returned for the filter's date range that are in the filter's currency; the
     * draft test is the same rule as in getCurrencyReport, written as a negation.
     */
    fun filterInvoices(reportFilter: ReportFilter): List<Invoice> {
        return invoiceDao.getInvoicesByDate(
            reportFilter.startDate, reportFilter.endDate
        )
            .map { it.toInvoiceFromListItem() }
            .filter { invoice ->
                invoice.currency == reportFilter.currency &&
                    !(invoice.sentState == "Draft" && invoice.paid <= Money.ZERO)
            }
    }

    // Sorts invoices by issue date, newest first.
    private class IssueDateComparator<T> : Comparator<T> {
        /**
         * Both arguments are cast to Invoice, so this only works on Invoice lists; passing b's
         * date first reverses the natural order.
         */
        override fun compare(a: T, b: T): Int {
            val bi = b as Invoice
            val ai = a as Invoice
            return compareValues(bi.issueDate, ai.issueDate)
        }
    }

    private class ItemNameComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Names are uppercased with the default locale, so the order ignores case (the exact
            // spelling only breaks ties) and may differ between device locales.
            val aName = (a as String).uppercase(Locale.getDefault())
            val bName = (b as String).uppercase(Locale.getDefault())
            val byName = compareValues(aName, bName)
            // Ties are broken on the exact spelling, so names that differ only in case stay
            // separate keys.
            return if (byName != 0) byName else compareValues(a, b)
        }
    }

    /**
     * Ids are compared uppercased with the default locale and with no tie-break; a null id sorts
     * first.
     */
    private class ClientIdComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val aId = (a as String?)?.uppercase(Locale.getDefault())
            val bId = (b as String?)?.uppercase(Locale.getDefault())
            return compareValues(aId, bId)
        }
    }
}
