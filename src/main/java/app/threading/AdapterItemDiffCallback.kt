/*
 * Tells the list differ whether two entries are the same row and whether that row's content
 * changed, so list updates show as changes or moves instead of full rebinds.
 */
package app.threading

import androidx.recyclerview.widget.DiffUtil

class AdapterItemDiffCallback : DiffUtil.ItemCallback<CurrencyListAdapter.AdapterItem<*>>() {

    override fun areContentsTheSame(oldItem: CurrencyListAdapter.AdapterItem<*>, newItem: CurrencyListAdapter.AdapterItem<*>) =
            oldItem == newItem

    override fun areItemsTheSame(oldItem: CurrencyListAdapter.AdapterItem<*>, newItem: CurrencyListAdapter.AdapterItem<*>) =
            when {
                oldItem.type != newItem.type -> false
                newItem.type == TYPE_SEPARATOR -> oldItem.content == newItem.content
                // Currency rows match by code alone, so a row whose checked flag flips is the same
                // item with changed contents; the casts rely on type 2 carrying a CurrencyItem.
                newItem.type == TYPE_CURRENCY -> (oldItem.content as CurrencyItem).currency.code == (newItem.content as CurrencyItem).currency.code
                else -> oldItem.content == newItem.content
            }
}
