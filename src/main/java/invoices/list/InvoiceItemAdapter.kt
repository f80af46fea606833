/*
 * Binds invoice line items into a RecyclerView as TwoLineRow rows showing the name, quantity times
 * unit price plus any discount, and the line total. setItems replaces the list, currency and
 * read-only flag together and refreshes every row, and onBindViewHolder reads those same fields.
 * Clicks go to onItemClick with the item and its bound position.
 */
package invoices.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.roundToDecimals
import app.format.FormatUtils
import app.invoice.document.AmountFormatProvider
import app.invoice.document.PercentFormatter
import app.invoice.document.PriceFormatter
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.DocumentItem
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.view.TwoLineRow
import util.StreamEncoder
import java.text.DecimalFormat

class InvoiceItemAdapter(
	private val ctx: Context,
	private val formatPrice: PriceFormatter,
	private val formatNumber: StreamEncoder,
	private val formatPercentage: PercentFormatter,
) : RecyclerView.Adapter<InvoiceItemAdapter.ItemViewHolder>() {

	/**
	 * The adapter owns this list; setItems copies entries into it, so later changes to the
	 * caller's list are not seen.
	 */
	var items = mutableListOf<DocumentItem>()
	var currency: Currency? = null
	var readOnly: Boolean = false

	var onItemClick: (DocumentItem, Int) -> Unit = EmptyItemClickAction

	override fun getItemCount(): Int = items.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
		val itemView = parent.inflate(R.layout.item_invoice_item)
		return ItemViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		val item = items[position]
		(holder.itemView as TwoLineRow).apply {
			// Only the row at adapter position 0 shows its icon.
			setIconVisibility(holder.absoluteAdapterPosition == 0)
			setText(item.itemName)

			val secondText = buildString {
				// Casts the encoder's dependency to AmountFormatProvider; any other type throws
				// ClassCastException here.
				val amountFormat = (formatNumber.dependency as AmountFormatProvider).currentAmountFormat()
				// The pattern keeps at most two fraction digits and drops trailing zeros, so 3.0
				// prints as 3 and 1234.5 as 1,234.5 before the lines below swap in the amount
				// format's separators.
				val decimalFormat = DecimalFormat("###,##0.##")
				val currentSymbols = decimalFormat.decimalFormatSymbols
				currentSymbols.decimalSeparator = amountFormat.decimal
				currentSymbols.groupingSeparator = amountFormat.group
				decimalFormat.decimalFormatSymbols = currentSymbols
				val itemQuantity = decimalFormat.format(roundToDecimals(item.qty.toDouble(), 2))
				append(
					String.format(
						"%s x %s",
						itemQuantity,
						formatPrice.format(item.price, currency?.symbol)
					)
				)

				// Discount text is added only for a non-null, non-zero discount, directly after
				// the price.
				item.discount?.also { dis ->
					if (dis.isNotZero()) {
						append(ctx.getString(R.string.text_minus_discount))
						append(" ")
						append(formatPercentage.format(dis.percentage))
					}
				}
			}
			setSecondaryText(secondText)

			val endString = formatPrice.format(item.total, currency?.symbol)
			setEndText(endString)
		}.run {
			isEnabled = readOnly.not()
			setOnSafeClickListenerWithDefaults {
				onItemClick(item, position)
			}
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setItems(newList: List<DocumentItem>, currency: Currency, readOnly: Boolean) {
		if (items.isNotEmpty()) {
			items.clear()
		}
		items.addAll(newList)
		this.currency = currency
		this.readOnly = readOnly
		notifyDataSetChanged()
	}

	inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
