/*
 * Shows a paged list of estimates mixed with date headers in a RecyclerView. getItemViewType maps
 * each paged item to a layout id, onCreateViewHolder builds the matching holder from that id, and
 * onBindViewHolder fills it from the item. Items not yet loaded are null and get a placeholder row
 * that binds nothing. Tapping an estimate row hands that estimate to callback.
 */
package app.estimates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.format.UtcDateFormatter
import app.invoice.document.PriceFormatter
import app.ui.util.ellipsize
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.Estimate
import org.joda.time.DateTime
import saldo.invoice.app.R
import saldo.utils.view.TwoLineRowSimple

/**
 * callback is a var that rows read at click time, so replacing it later also affects rows already
 * bound.
 */
class EstimatesAdapter(
		val formatPrice: PriceFormatter,
		val formatUTCDate: UtcDateFormatter,
		var callback: (Estimate) -> Unit
) : PagingDataAdapter<EstimatesState, RecyclerView.ViewHolder>(
		EstimatesDiffCallback
) {

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
				val item = getItem(position)

				if (holder is EstimateViewHolder) {
						// These casts rely on the holder having been chosen from the same item's
						// type in getItemViewType. A placeholder holder matches neither branch and
						// is left as is.
						holder.bind((item as EstimatesState.EstimateItem).estimate)
				} else if (holder is DateViewHolder) {
						holder.bind((item as EstimatesState.DateHeader).date)
				}
		}

		/**
		 * Layout ids double as view-type ids, so onCreateViewHolder can switch on them directly.
		 */
		override fun getItemViewType(position: Int) =
				when (getItem(position)) {
						is EstimatesState.EstimateItem -> R.layout.item_estimate
						is EstimatesState.DateHeader -> R.layout.item_date
						null -> R.layout.item_placeholder
				}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
				when (viewType) {
						R.layout.item_date -> DateViewHolder(parent.inflate(R.layout.item_date))
						R.layout.item_estimate -> EstimateViewHolder(parent.inflate(R.layout.item_estimate))
						else -> PlaceholderViewHolder(parent.inflate(R.layout.item_placeholder))
				}

		inner class EstimateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

				val context: Context get() = itemView.context

				fun bind(estimate: Estimate) {
						itemView.findViewById<TwoLineRowSimple>(R.id.twoLineRow).text = estimate.documentClient?.name ?: context.getString(R.string.no_client)

						// A non-empty number is passed through ellipsize with 10 and then prefixed
						// with '#'. An empty number shows a fallback string instead.
						val invoiceDetails = if (estimate.number.isEmpty()) context.getString(R.string.text_no_number) else "#" + estimate.number.ellipsize(10)
						// Item names are joined with joinToString's default comma-and-space
						// separator.
						val items = if (estimate.documentItems.isEmpty()) context.getString(R.string.no_items) else estimate.documentItems.joinToString { it.itemName }

						itemView.findViewById<TwoLineRowSimple>(R.id.twoLineRow).secondaryText = "$invoiceDetails - $items"
						itemView.findViewById<TextView>(R.id.tvInvoicePrice).setText(formatPrice.format(estimate.total, estimate.currency.symbol))

						// INVISIBLE keeps the icon's space, so the row layout does not shift
						// between synced and unsynced estimates.
						itemView.findViewById<AppCompatImageView>(R.id.notSynced).visibility = if (estimate.isNotSynced()) View.VISIBLE else View.INVISIBLE
						// The listener is set again on every bind, so a recycled row reports the
						// estimate it currently shows.
						itemView.setOnSafeClickListenerWithDefaults { callback(estimate) }
				}

		}

		inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {

				fun bind(date: DateTime) {
						itemView.findViewById<TextView>(R.id.tvDate).setText(formatUTCDate.formatUtcDateTime(date))
				}
		}

		inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
