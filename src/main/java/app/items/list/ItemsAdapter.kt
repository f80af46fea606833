/*
 * Shows items as two-line rows: the name, then the price with an optional tax suffix, with the
 * price repeated as end text. Row count and binding both read the differ's current list, and a row
 * click hands its item to onItemClick.
 */
package app.items.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.format.FormatUtils
import app.invoice.document.PriceFormatter
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.Item
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.view.TwoLineRow

class ItemsAdapter(private val formatPrice: PriceFormatter) : RecyclerView.Adapter<ItemsAdapter.ItemViewHolder>() {
	
	// Compares whole items in one check and item names in the other
	val differ = AsyncListDiffer(this,
		object : DiffUtil.ItemCallback<Item>() {
			override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
			// Name is the identity, so a rename looks like a removal plus an insertion.
			override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.name == newItem.name
		}
	)
	
	var items: List<Item> = ArrayList()
	var currency: Currency? = null

	/** Items swiped away whose deletion waits on the snackbar; the list leaves them out. */
	val deletedItems: MutableList<Item> = ArrayList()
	
	var onItemClick: (Item) -> Unit = {}
	
	override fun getItemCount(): Int = differ.currentList.size
	
	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		val item = differ.currentList[position]
		val row = holder.itemView as TwoLineRow
		row.text = item.name
		row.secondaryText = buildString {
			// A null currency passes a null symbol to the formatter.
			val itemPriceFormatted = formatPrice.format(item.price, currency?.symbol)
			append(itemPriceFormatted)
			// The suffix needs both isTaxable and a tax; a rate of 20 appends " + ", the tax
			// label, " 20%".
			if (item.isTaxable) item.tax?.let {
				append(" + ")
				append(holder.itemView.context.getString(R.string.text_tax))
				append(" ")
				append(it.rate)
				append("%")
			}
		}
		row.endText = formatPrice.format(item.price, currency?.symbol)
		// Set on every bind so a recycled row reports the item it now shows.
		holder.itemView.setOnSafeClickListenerWithDefaults {
			onItemClick.invoke(item)
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
		return ItemViewHolder(parent.inflate(R.layout.item_items_list_item))
	}
	
	inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
