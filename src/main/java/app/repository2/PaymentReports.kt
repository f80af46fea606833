/*
 * Builds two currency-scoped payment reports from invoices read through the DAO. The balance
 * report turns each payment of a matching invoice into one line, then orders the lines by payment
 * date. The tax report walks twelve consecutive months and, for each, sums payments received plus
 * the unpaid balances split into waiting and overdue. Money, date and payment-type text come from
 * the injected formatters, and the two nested comparators supply both orderings.
 */
package app.repository2

import android.content.Context
import app.client.dao.InvoiceDao
import app.format.UtcDateFormatter
import app.invoice.document.PriceFormatter
import logging.Logger
import app.payment.PaymentTypeLabeler
import app.repository.CurrencyReports
import app.ui.flow.toInvoiceFromListItem
import app.ui.util.millisInUtc
import app.ui.util.toDateTime
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportFilter
import com.mivotor.invoices.data.entities.reports.ReportLine
import com.mivotor.invoices.data.entities.reports.payments.PaymentsJournalReport
import com.mivotor.invoices.data.entities.reports.payments.PaymentsReport
import org.joda.time.LocalDate
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

class PaymentReports(
  ctx: Context,
  private val getPaymentTypeLabel: PaymentTypeLabeler,
  private val formatPrice: PriceFormatter,
  private val formatUTCDate: UtcDateFormatter,
  database: Database
) :
  CurrencyReports {
  private val invoiceDao: InvoiceDao = database.paymentDao()

  /**
   * The due-date sort runs before flattening. sortedWith is stable, so payments with equal DATE
   * values keep the order of their invoices' due dates.
   */
  override fun getBalanceReport(currency: Currency): DataReport = PaymentsJournalReport(
    invoiceDao.getAllInvoices()
      .map { it.toInvoiceFromListItem() }
      .filter { it.currency == currency }
      .sortedWith(DueDateComparator())
      .flatMap { invoice ->
        invoice.payments.map {
          // Each payment gives one line, with the invoice fields repeated. DateComparator reads
          // this line's DATE value as a Long.
          ReportLine(
            mutableListOf(
              ReportField(
                ReportField.Type.DATE,
                it.createdAt,
                formatUTCDate.formatUtcDateTime(it.createdAt.toDateTime())
              ),

              ReportField(
                ReportField.Type.INVOICE_DATE,
                invoice.issueDate.toDate().time,
                formatUTCDate.formatUtcDateTime(invoice.issueDate)
              ),

              ReportField(
                ReportField.Type.INVOICE_NUMBER,
                invoice.number
              ),

              ReportField(
                ReportField.Type.CLIENT,
                invoice.documentClient?.name ?: ""
              ),

              ReportField(
                ReportField.Type.TOTAL,
                it.amount,
                formatPrice.format(it.amount, currency.symbol)
              ),

              ReportField(
                ReportField.Type.PAYMENT_TYPE,
                it.type,
                getPaymentTypeLabel.labelFor(it.type)
              )
            )
          )
        }
      }
      .sortedWith(DateComparator())
  )

  override fun getTaxReport(currency: Currency): DataReport {
    // Example: on 15 March this is 1 March of the previous year. The loop's i = 1 gives April of
    // that year, and i = 12 gives March of the current year, so the range ends with the current
    // month.
    val firstDay = LocalDate().withDayOfMonth(1).minusYears(1)

    val list = mutableListOf<ReportLine>()
    for (i in 1..12) {
      val monthStart = firstDay.plusMonths(i)
      // The month end is the last day of the month, e.g. 1 April gives 30 April.
      val monthEnd = monthStart.plusMonths(1).minusDays(1)
      Logger.debug("getPaymentsReport. Month number: $i make line ${monthStart.toString("MM.yyyy")} - ${monthEnd.toString("MM.yyyy")}")
      val filter = ReportFilter(currency, monthStart.millisInUtc(), monthEnd.millisInUtc())
      val invoices = invoiceDao.getInvoicesForClientBetween(
        filter.currency.code,
        filter.startDate,
        filter.endDate
      )
        .map { it.toInvoiceFromListItem() }
      // Sums every payment of every invoice in the month's range, starting from zero when there
      // are no invoices.
      val payments = invoices.fold(Money(0L)) { accum, invoice ->
        accum + invoice.payments.fold(Money(0L)) { accum2, payment -> accum2 + payment.amount }
      }
      // Invoices without a second status count as neither waiting nor overdue
      val waiting = invoices.fold(Money(0L)) { accum, invoice ->
        accum + when (invoice.statusTwo) {
          // Overdue invoices are left out here because the overdue sum below counts them, so no
          // balance is counted twice.
          null, "Overdue" -> Money.ZERO
          else -> invoice.total - invoice.paid
        }
      }
      // The outstanding amount, total minus paid, is counted only for invoices whose second status
      // is exactly "Overdue".
      val overdued = invoices.fold(Money(0L)) { accum, invoice ->
        accum + when (invoice.statusTwo) {
          "Overdue" -> invoice.total - invoice.paid
          else -> Money.ZERO
        }
      }
      Logger.debug("getPaymentsReport add line for month ${monthStart.monthOfYear}")
      // MONTH_IDX runs from 0 for the oldest month to 11 for the current one.
      list.add(
        ReportLine(
          mutableListOf(
            ReportField(ReportField.Type.MONTH_IDX, i - 1),
            ReportField(
              ReportField.Type.RECEIVED,
              payments,
              formatPrice.format(payments, currency.symbol)
            ),
            ReportField(
              ReportField.Type.OVERDUE,
              overdued,
              formatPrice.format(overdued, currency.symbol)
            ),
            ReportField(
              ReportField.Type.WAITING,
              waiting,
              formatPrice.format(waiting, currency.symbol)
            )
          )
        )
      )
    }

    return PaymentsReport(list)
  }

  /**
   * T is unconstrained, but the casts below mean every element must be an Invoice.
   */
  class DueDateComparator<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
      o1 as Invoice
      o2 as Invoice
      // compareValues places a null due date before any non-null one.
      return kotlin.comparisons.compareValues(o1.dueDate, o2.dueDate)
    }
  }

  // Orders report lines by their DATE field, newest first
  class DateComparator<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
      o1 as ReportLine
      o2 as ReportLine
      // first throws if a line has no DATE field, and the cast needs a Long value.
      val date1 = o1.reportFields.first { it.type == ReportField.Type.DATE }.value as Long
      val date2 = o2.reportFields.first { it.type == ReportField.Type.DATE }.value as Long
      // Swapping the arguments reverses the natural order.
      return kotlin.comparisons.compareValues(date2, date1)
    }
  }
}
