/*
 * Shows header rows and payment rows in a RecyclerView. An AsyncListDiffer's current list is the
 * only source for item count, view types and bound content. Construction seeds the differ with two
 * header rows formatted from zero. Callers then submit mixed lists through paymentsDiffer. Each
 * AdapterItem's integer type picks both the view holder layout and the cast applied to its content
 * when binding and diffing, so type and content must agree. Clicks on payment rows go to the
 * replaceable onPaymentClick callback.
 */
package ui.payments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.format.DateFormatter
import app.invoice.document.PriceFormatter
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.data.entities.Payment
import payment.holders.PaymentTypeLabelHolder
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import saldo.utils.view.OneLineRowWithValue
import saldo.utils.view.TwoLineRow

class PaymentAdapter(
    private val formatPrice: PriceFormatter,
    private val formatLocalDate: DateFormatter,
    private val getPaymentLabel: PaymentTypeLabelHolder
) : RecyclerView.Adapter<ViewHolder>() {

    var items: List<AdapterItem<*>> = emptyList()
    /**
     * Built once in init and submitted as the first list. Reassigning it later changes nothing on
     * screen unless the new list is submitted through paymentsDiffer.
     */
    var headerItems: List<AdapterItem<*>>

    /**
     * Read at bind time for the symbol on payment amounts. While it is null, a null symbol is
     * passed to the price formatter.
     */
    var currency: Currency? = null
    /**
     * Defaults to a no-op, so payment clicks do nothing until a handler is assigned.
     */
    var onPaymentClick: (Payment) -> Unit = {}

    /**
     * Computes diffs off the main thread and dispatches item-level updates to this adapter.
     */
    private val differ =
        AsyncListDiffer(this, ItemDiffCallback())

    /**
     * currency is still null here, so both zero totals are formatted with a null symbol.
     */
    init {
        headerItems = listOf(
            AdapterItem(
                HEADER,
                AdapterHeaderItem(
                    R.string.text_invoice_total,
                    formatPrice.format(Money.ZERO, currency?.symbol)
                )
            ),
            AdapterItem(
                HEADER,
                AdapterHeaderItem(
                    R.string.text_balance_due,
                    formatPrice.format(Money.ZERO, currency?.symbol)
                )
            )
        )
        differ.submitList(headerItems)
    }

    /** The differ, for the screen that submits headers and payments. */
    val paymentsDiffer get() = differ

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].type
    }

    inner class HeaderViewHolder(val view: View) : ViewHolder(view)

    inner class PaymentViewHolder(val view: View) : ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // The cast holds only while HEADER items carry AdapterHeaderItem content. Any
                // other content throws ClassCastException.
                val header =
                    differ.currentList[position].content as AdapterHeaderItem
                (holder.view as OneLineRowWithValue).setHint(header.title)
                (holder.view).setHintValue(header.value)
            }

            is PaymentViewHolder -> {
                val payment = differ.currentList[position].content as Payment

                (holder.view as TwoLineRow).apply {
                    setText(getPaymentLabel.labels.paymentTypeLabel(payment.type))
                    setSecondaryText(formatLocalDate.formatMediumDate(payment.createdAt))
                    setEndText(formatPrice.format(payment.amount, currency?.symbol))
                }

                (holder.view).setOnSafeClickListener {
                    onPaymentClick.invoke(payment)
                }
            }
        }
    }

    /**
     * Any view type other than HEADER or PAYMENT throws, so every submitted item must use one of
     * these two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HEADER -> HeaderViewHolder(parent.inflate(R.layout.item_payment_header))
            PAYMENT -> PaymentViewHolder(parent.inflate(R.layout.item_payment))
            else -> throw RuntimeException("viewType $viewType is not implemented")
        }
    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<AdapterItem<*>>() {
        override fun areItemsTheSame(
            oldItem: AdapterItem<*>,
            newItem: AdapterItem<*>
        ): Boolean {
            // The casts below depend on the type, so items of differing types are rejected first.
            if (oldItem.type != newItem.type) return false
            when (newItem.type) {
                PAYMENT -> {
                    return (oldItem.content as Payment).id == (newItem.content as Payment).id
                }

                HEADER -> {
                    // Headers match by formatted value, not by title. If a total changes from
                    // "0.00" to "12.00", the row is treated as removed and re-added rather than
                    // updated.
                    return (oldItem.content as AdapterHeaderItem).value == (newItem.content as AdapterHeaderItem).value
                }

                else -> {
                    return oldItem.content == newItem.content
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: AdapterItem<*>,
            newItem: AdapterItem<*>
        ): Boolean {
            // Uses the content's equals. For AdapterHeaderItem, that compares both title and
            // value.
            return oldItem.content == newItem.content
        }
    }

    /**
     * The out variance lets an AdapterItem<Payment> sit in a List<AdapterItem<*>> beside header
     * items.
     */
    data class AdapterItem<out T>(
        val type: Int,
        val content: T
    )

    /**
     * title is a string resource id passed to setHint; value is already-formatted amount text.
     */
    data class AdapterHeaderItem(
        val title: Int,
        var value: String
    )

    /**
     * These constants serve both as view types and as the keys the diff callback switches on.
     */
    companion object {
        private const val HEADER = 1
        private const val PAYMENT = 2
    }
}
