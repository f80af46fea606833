/*
 * Binds a paged list of invoice rows and date headers to RecyclerView views, choosing one of three
 * layouts per position. getItemViewType returns the layout resource id itself, onCreateViewHolder
 * maps that id back to a holder type, and onBindViewHolder casts the item by holder type, so the
 * three must stay in step. Invoice rows combine client, number, item names, formatted total and a
 * status line built from statusOne and statusTwo, plus a remaining-amount line for partial
 * payments. Tapping a row passes its Invoice to the mutable callback.
 */
package app.invoice.list

import app.invoice.list.InvoiceListItem2 as InvoiceListItem
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.format.UtcDateFormatter
import app.invoice.document.PriceFormatter
import app.ui.util.ellipsize
import app.ui.util.getThemeColor
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.todayStartUtc
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice
import java.util.Locale
import kotlinx.android.synthetic.main.item_date.view.*
import kotlinx.android.synthetic.main.item_invoice.view.*
import org.joda.time.DateTime
import org.joda.time.Days
import saldo.invoice.app.R
import saldo.utils.entities.Money

class InvoiceListAdapter(
    private val formatPrice: PriceFormatter,
    private val formatUTCDate: UtcDateFormatter,
    var callback: (Invoice) -> Unit,
) : PagingDataAdapter<InvoiceListItem, RecyclerView.ViewHolder>(InvoiceDiffCallback) {

    inner class InvoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Shorthand for the row's context, used for theme colours and strings during binding.
         */
        val context: Context get() = itemView.context
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class PlaceholderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The paging library returns null for a position that is not loaded yet, so that position gets
     * the placeholder layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is InvoiceListItem.DateHeaderItem -> R.layout.item_date
            is InvoiceListItem.InvoiceItem -> R.layout.item_invoice
            null -> R.layout.item_placeholder
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            // Any view type other than the date and invoice layouts, including the placeholder id,
            // falls to the placeholder holder.
            R.layout.item_date -> DateViewHolder(parent.inflate(R.layout.item_date))
            R.layout.item_invoice -> InvoiceViewHolder(
                parent.inflate(R.layout.item_invoice)
            )

            else -> PlaceholderViewHolder(parent.inflate(R.layout.item_placeholder))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is InvoiceViewHolder -> {
                // The cast holds because InvoiceViewHolder is created only for the invoice layout,
                // which getItemViewType returns only for InvoiceItem.
                val invoice = (item as InvoiceListItem.InvoiceItem).invoice
                with(holder.itemView) {

                    tvPrimaryText.text = invoice.documentClient?.name ?: context.getString(
                        R.string.no_client
                    )
                    // Item names are joined with joinToString's default comma-and-space separator,
                    // so items named A and B give "A, B".
                    val items = if (invoice.documentItems.isEmpty()) context.getString(
                        R.string.no_items
                    ) else invoice.documentItems.joinToString(transform = ItemNameSelector)
                    val number = if (invoice.number.isNotEmpty()) String.format(
                        "#%s",
                        invoice.number.ellipsize(10)
                    ) else context.getString(R.string.text_no_number)
                    // The number part and the item part are joined by a dash, e.g. "#<number> - A,
                    // B".
                    tvSecondaryText.text = "$number - $items"
                    tvInvoicePrice.text = formatPrice.formatMoney(invoice.total, invoice.currency.symbol)
                    val statusOne = invoice.statusOne
                    val statusTwo = invoice.statusTwo
                    val context = holder.context
                    // Colour priority is Paid in statusOne, then Overdue in statusTwo, then the
                    // secondary text colour, so Paid with Overdue shows the actions colour rather
                    // than red.
                    val statusTextColor = context.getThemeColor(
                        when (statusOne) {
                            "Paid" -> R.attr.appActionsColor
                            else -> when (statusTwo) {
                                "Overdue" -> R.attr.appRedColor
                                else -> R.attr.appTextColorSecondary
                            }
                        }
                    )

                    // The status line is statusOne's text, followed by an arrow and statusTwo's
                    // text when statusTwo is set.
                    val statusText = buildString {
                        val statusOneText = when (statusOne) {
                            "Draft" -> context.getString(R.string.text_invoice_status_draft)
                            "Printed" -> context.getString(R.string.text_invoice_status_printed)
                            "Paid" -> {
                                // Without payments the current time is shown
                                val date =
                                    formatUTCDate.formatUtcDateTime(
                                        DateTime(
                                            invoice.payments.maxByOrNull { it.updatedAt }?.updatedAt
                                        )
                                    )
                                context.getString(R.string.text_invoice_status_paid, date)
                            }

                            "Partially_paid" -> context.getString(R.string.text_invoice_status_partially_paid)

                            "Viewed" -> context.getString(R.string.text_invoice_status_viewed)
                            "Sent" -> context.getString(R.string.text_invoice_status_sent)
                            else -> context.getString(R.string.text_invoice_status_draft)
                        }
                        append(statusOneText)
                        if (statusTwo != null) {
                            append(" ➞ ")
                        }
                        when (statusTwo) {
                            "Overdue" -> {
                                // Without a due date the generic overdue text is shown instead of
                                // a day count or a date.
                                val dueDate = invoice.dueDateByType
                                if (dueDate == null) {
                                    append(context.getString(R.string.text_invoice_status_overdue))
                                } else {
                                    val end = todayStartUtc()
                                    // Counts whole days from the due date to todayStartUtc().
                                    val days = Days.daysBetween(
                                        dueDate,
                                        end
                                    ).days
                                    // Under a week the count gets plural wording, e.g. a due date
                                    // 3 days before today gives days = 3; from 7 days on, the due
                                    // date itself is shown, e.g. 10 days gives the formatted date.
                                    val statusText =
                                        if (days >= 7) {
                                            context.getString(
                                                R.string.text_invoice_status_overdue_date,
                                                formatUTCDate.formatUtcDateTime(dueDate)
                                            )
                                        } else {
                                            context.resources.getQuantityString(
                                                R.plurals.text_invoice_status_overdue_plurals,
                                                days,
                                                days
                                            )
                                        }
                                    append(statusText)
                                }
                            }

                            "Unpaid" -> {
                                // On_receipt invoices, and other due types whose dueDateByType is
                                // null, both show the due-on-receipt text; otherwise the formatted
                                // due date is shown.
                                val statusText = if (invoice.dueType != DueType.On_receipt) {
                                    val date = invoice.dueDateByType
                                    if (date != null) {
                                        context.getString(
                                            R.string.text_due,
                                            formatUTCDate.formatUtcDateTime(date)
                                        )
                                    } else {
                                        context.getString(R.string.text_due_on_receipt)
                                    }
                                } else {
                                    context.getString(R.string.text_due_on_receipt)
                                }
                                append(statusText)
                            }

                            else -> {}
                        }
                    }
                    // The remaining amount is the total minus the sum of all payments; a total of
                    // 100 with payments of 30 and 20 shows 50 as due.
                    if (statusOne == "Partially_paid") {
                        val paid = invoice
                            .payments
                            .fold(Money(0L)) { sum, payment -> sum + payment.amount }
                        val paymentLeft = invoice.total - paid
                        tvInvoiceLeft.text =
                            context.getString(
                                R.string.text_due,
                                formatPrice.formatMoney(paymentLeft, invoice.currency.symbol)
                            ).lowercase(Locale.getDefault())
                        tvInvoiceLeft.setVisible(true)
                    } else {
                        // Views are recycled, so the remaining-amount line must be hidden
                        // explicitly for every other status.
                        tvInvoiceLeft.setVisible(false)
                    }
                    tvTertiaryText.setTextColor(statusTextColor)
                    tvTertiaryText.text = statusText
                    // The notSynced marker is visible only while the invoice reports it is not
                    // synced.
                    notSynced.setVisible(invoice.isNotSynced)
                    // The click handler captures this invoice, so a recycled view reports the
                    // invoice it was last bound to.
                    setOnSafeClickListenerWithDefaults {
                        callback(invoice)
                    }
                }
            }

            is DateViewHolder -> {
                (item as InvoiceListItem.DateHeaderItem).date.let {
                    // Date headers use the same UTC formatter as the dates inside invoice rows.
                    holder.itemView.tvDate.text = formatUTCDate.formatUtcDateTime(it)
                }
            }
            else -> Unit
        }
    }
}
