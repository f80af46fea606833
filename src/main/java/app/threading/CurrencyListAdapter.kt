/*
 * Shows a mixed list of text separators and currency rows, each wrapped in an AdapterItem whose
 * type picks the layout and the binding branch. The differ holds the current list and computes
 * updates off the main thread with AdapterItemDiffCallback; callers submit lists to it, and
 * counts, types and binding all read differ.currentList. A currency row starts checked when its
 * code equals the default currency code, and tapping it reports a Currency built from the row
 * through onCurrencySelected.
 */
package app.threading

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.setActiveFlag
import app.di2.AccountRepositoryHolder
import app.di2.CurrencyProvider
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import com.bumptech.glide.Glide
import currency.CurrencyEntry
import kotlinx.android.synthetic.main.item_currency.view.*
import kotlinx.android.synthetic.main.item_text_separator.view.*
import saldo.invoice.app.R
import saldo.utils.entities.Currency

/**
 * View type tags shared with the diff callback; any other value makes onCreateViewHolder throw.
 */
internal const val TYPE_SEPARATOR = 1
internal const val TYPE_CURRENCY = 2

class CurrencyListAdapter(
    val context: Context,
    private val getCurrency: CurrencyProvider,
    val getCurrencyByLocale: AccountRepositoryHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once on first use, so rows built later keep comparing against that first code.
     */
    private val defaultCurrencyCode by lazy { getCurrency.getCurrency().code }
    /**
     * Starts as a no-op so taps before a handler is assigned do nothing.
     */
    var onCurrencySelected: (currency: Currency) -> Unit = EmptyCurrencyCallback.instance
    val differ: AsyncListDiffer<AdapterItem<*>> = AsyncListDiffer(this, AdapterItemDiffCallback())

    fun toAdapterItem(currency: CurrencyEntry) =
            AdapterItem(TYPE_CURRENCY, CurrencyItem(currency, currency.code == defaultCurrencyCode))

    override fun getItemCount() = differ.currentList.size

    override fun getItemViewType(position: Int): Int = differ.currentList[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeparatorViewHolder -> {
                val item = differ.currentList[position] ?: return
                val data = item.content as String
                holder.view.tvText.text = data
                // Hides the divider only for the row at adapter position 0.
                holder.view.divider.setVisible(holder.adapterPosition != 0)
            }
            is CurrencyViewHolder -> {
                val item = differ.currentList[position] ?: return
                val data = item.content as CurrencyItem
                holder.view.tvCurrency.text = data.currency.name
                holder.view.tvCurrency.setActiveFlag(data.checked)

                Glide.with(holder.view).load(data.currency.flagResId).into(holder.view.ivFlagLogo)

                // The listener is set again on every bind, so it always reports the row currently
                // bound to this view.
                holder.view.setOnSafeClickListenerWithDefaults {
                    onCurrencySelected(Currency(data.currency.code, data.currency.symbol))
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                TYPE_SEPARATOR -> SeparatorViewHolder(parent.inflate(R.layout.item_text_separator))
                TYPE_CURRENCY -> CurrencyViewHolder(parent.inflate(R.layout.item_currency))
                else -> throw RuntimeException("viewType $viewType is not implemented")
            }

    inner class SeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class CurrencyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    data class AdapterItem<out T>(val type: Int, val content: T)

}
