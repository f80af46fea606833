/*
 * Binds paged clients-list items to three row kinds: client rows, title separators, and
 * placeholders for items not yet loaded. Layout resource ids serve as view types, so
 * getItemViewType and onCreateViewHolder must agree on them. A client row shows the name, the
 * first available contact and a badge tinted from the client's id, and reports taps through
 * onClientClick.
 */
package app.clients

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.getBadgeColor
import app.clients.select.ClientsListItem
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.data.entities.Client
import saldo.invoice.app.R
import saldo.utils.view.RoundedImageView
import saldo.utils.view.TwoLineRowSimple

class ClientsListAdapter : PagingDataAdapter<ClientsListItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

  /**
   * Called with the bound client when a row is tapped; it does nothing until the screen assigns
   * it.
   */
  var onClientClick: (Client) -> Unit = {}

  /** The row's edit button, which this list keeps hidden. */
  var onEditClick: (Client) -> Unit = {}

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = getItem(position)

    // Null items, which are pages not yet loaded, are left unbound; placeholder holders are never
    // filled.
    when (holder) {
      is ClientViewHolder -> item?.let {
        // This cast holds only because getItemViewType gave this position a client layout; a title
        // item here would throw ClassCastException.
        val item = (it as ClientsListItem.ClientItem).client

        val row = holder.itemView.findViewById<TwoLineRowSimple>(R.id.twoLineRowClient)
        row.text = item.name

        // First non-blank contact: e-mail, then phone, then mobile phone
        val phone = if (item.email.isNullOrBlank().not()) {
          item.email
        } else if (item.phone.isNullOrBlank().not()) {
          item.phone
        } else if (item.mobilePhone.isNullOrBlank().not()) {
          item.mobilePhone
        } else null

        // For example, a blank email, a null phone and a mobile of "555" show "555"; when all
        // three are null or blank, the no-contacts text is shown.
        row.secondaryText = phone ?: holder.itemView.context.getString(R.string.text_no_contacts)

        val circle = holder.itemView.findViewById<RoundedImageView>(R.id.ivClient)
        // The colour comes from the id's hash, so a client keeps the same badge colour across
        // rebinds and scrolling.
        circle.imageTintList = ColorStateList.valueOf(
            holder.itemView.context.getBadgeColor(item.id.hashCode())
        )


        holder.itemView.findViewById<AppCompatImageView>(R.id.btnEdit).visibility = View.GONE

        // The listener is replaced on every bind, so a recycled row reports the client it now
        // shows.
        holder.itemView.setOnSafeClickListenerWithDefaults {
          onClientClick(item)
        }
      }

      is SeparatorViewHolder -> item?.let {
        holder.separatorText.text = (item as ClientsListItem.TitleItem).title
      }
    }

  }

  override fun getItemViewType(position: Int): Int = when (getItem(position)) {
    is ClientsListItem.ClientItem -> R.layout.item_clients_list_item
    is ClientsListItem.TitleItem -> R.layout.item_search_client_separator
    else -> R.layout.item_placeholder
  }


  /**
   * Any view type other than the two row layouts, including item_placeholder, gets a placeholder
   * holder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
    R.layout.item_clients_list_item -> ClientViewHolder(parent.inflate(R.layout.item_clients_list_item))
    R.layout.item_search_client_separator -> SeparatorViewHolder(parent.inflate(R.layout.item_client_separator))
    else -> PlaceholderViewHolder(parent.inflate(R.layout.item_placeholder))
  }

  inner class ClientViewHolder(view: View) : RecyclerView.ViewHolder(view)

  inner class SeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val separatorText: TextView = view.findViewById(R.id.tvSeparatorText)
  }

  inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
