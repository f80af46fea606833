/*
 * Shows saved items as autocomplete suggestions in a RecyclerView. submitList stores the currency
 * and hands the list to an AsyncListDiffer, which diffs off the main thread and updates the rows
 * when it is done. Binding reads the differ's current list and fills each TwoLineRow with the
 * item's name and its price, formatted with the currency symbol. A tap on a row passes that row's
 * item to onItemSelected.
 */
package app.itemeditor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.invoice.document.PriceFormatter
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.Item
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.view.TwoLineRow

class ItemsAutocompleteAdapter(private val formatPrice: PriceFormatter) :
    RecyclerView.Adapter<ItemsAutocompleteAdapter.ItemViewHolder>() {

    /**
     * Read at bind time; when it is null, the formatter gets a null symbol.
     */
    var currency: Currency? = null

    var onItemSelected: (Item) -> Unit = NoOpItemSelected

    private val differ = AsyncListDiffer(
        this,
        object : DiffUtil.ItemCallback<Item>() {
            // Rows are matched by name alone and count as unchanged when price and tax match, so a
            // change of currency alone does not rebind rows that are kept.
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.price == newItem.price &&
                    oldItem.tax == newItem.tax
            }
        }
    )

    fun submitList(
        newList: List<Item>,
        currency: Currency?,
        commitCallback: () -> Unit = NoOpAction
    ) {
        this.currency = currency
        differ.submitList(newList, commitCallback)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.itemView.apply {
            // The root of the row layout must be a TwoLineRow, or this cast throws.
            with(this as TwoLineRow) {
                text = item.name
                val priceText = formatPrice.format(item.price, currency?.symbol)
                secondaryText = priceText

                endText = formatPrice.format(item.price, currency?.symbol)
            }
            setOnSafeClickListenerWithDefaults { onItemSelected(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent.inflate(R.layout.item_items_autocomplete))
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
