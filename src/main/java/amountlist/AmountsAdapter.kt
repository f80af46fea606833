/*
 * Backs a RecyclerView whose rows are plain TextViews inflated from item_amount_format. The caller
 * fills items and sets onAmountFormatClick. Each bind asks the provider for the current format
 * again, so a changed selection shows only once rows are rebound.
 */
package amountlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.setActiveFlag
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListener
import app.ui.util.toMoney
import saldo.invoice.app.R
import saldo.utils.entities.AmountFormat

/**
 * Rows of the amount format sheet: each shows 1999.99 written in its format, the stored format
 * marked. A tap hands the format to [onAmountFormatClick].
 */
class AmountsAdapter(
    private val formatAmount: AmountFormatter,
    private val getCurrentAmountFormat: AmountFormatProvider
) : RecyclerView.Adapter<AmountsAdapter.AmountViewHolder>() {

    /**
     * Filled by the caller. The adapter sends no change notifications itself, so whoever edits
     * this list must notify it.
     */
    val items: MutableList<AmountFormat> = ArrayList()

    var onAmountFormatClick: (AmountFormat) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmountViewHolder =
        AmountViewHolder(parent.inflate(R.layout.item_amount_format))

    override fun onBindViewHolder(holder: AmountViewHolder, position: Int) {
        val amountFormat = items[position]
        // The cast holds only while the item layout's root is a TextView.
        val row = holder.itemView as TextView
        row.text = formatAmount.format(1999.99.toMoney(), amountFormat)
        row.setActiveFlag(amountFormat == getCurrentAmountFormat.currentAmountFormat())
        row.setOnSafeClickListener { onAmountFormatClick(amountFormat) }
    }

    class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
