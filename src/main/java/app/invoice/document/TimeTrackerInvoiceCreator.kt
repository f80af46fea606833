/*
 * Turns a time tracker into a saved invoice. When the tracker has an item, the invoice from the
 * factory gets one line item for the tracked hours, a tax type and recalculated amounts. Without
 * an item, the invoice is saved unchanged.
 */
package app.invoice.document

import app.amounts.ReCalculateDocumentAmounts
import app.attrs2.roundToDecimals
import app.timetracker.DeleteTimeTrackerUseCase
import app.tracker.TrackerDurationCalculator
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.data.entities.TimeTracker
import saldo.utils.entities.Money
import io.reactivex.Single
import io.reactivex.functions.Function

class TimeTrackerInvoiceCreator(
  private val newInvoice: NewInvoiceFactory,
  private val saveInvoice: InvoiceSaver,
  private val deleteTimeTracker: DeleteTimeTrackerUseCase,
  private val getTotalTrackedTime: TrackerDurationCalculator,
  val reCalculateDocumentAmounts: ReCalculateDocumentAmounts
) {
  fun createInvoiceFromTimeTracker(timeTracker: TimeTracker): Single<Invoice> =
    newInvoice().flatMap(
      Function<Invoice, Single<Invoice>?> { invoice ->
        val duration = getTotalTrackedTime.getDuration(timeTracker)
        val hint = duration.toStandardSeconds()
        // Seconds become decimal hours rounded to two places; for example, 5,430 s is 1.5083 h,
        // stored as qty 1.51.
        val hours = hint.seconds / 3600.0
        val hours2Dec = roundToDecimals(hours, 2)
        timeTracker.item?.let { timeItem ->

          invoice.documentItems = listOf(
            DocumentItem(
              docId = invoice.id,
              taxAmount = Money.ZERO,
              itemName = timeItem.name,
              price = timeItem.price,
              qty = hours2Dec,
              isTaxable = timeItem.isTaxable,
              tax = timeItem.tax,
              discount = Discount(Money.ZERO, 0.0),
              order = 0,
            )
          )

          // A taxable item puts tax on each item; otherwise tax applies on the total.
          val type = when (timeItem.isTaxable) {
            true -> TaxType.Per_item
            false -> TaxType.On_total
          }
          invoice.taxType = type
          // Amounts are recalculated after the items and tax type are set, so the totals match
          // them before saving.
          reCalculateDocumentAmounts.recalculateAmounts(invoice)

          saveInvoice.saveInvoice(invoice)

        } ?: saveInvoice.saveInvoice(invoice)
      }
    )
      // The tracker is deleted once the invoice has been saved
      .doOnSuccess { deleteTimeTracker(timeTracker) }
}
