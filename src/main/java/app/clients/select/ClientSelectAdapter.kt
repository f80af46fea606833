/*
 * Paged RecyclerView adapter that shows clients, contact-book entries and title separators in a
 * list for picking a client. getItemViewType returns a layout resource id as the view type, and
 * onCreateViewHolder maps that same id back to a holder class, so the two must change together
 * when a row kind is added. onBindViewHolder fills each row according to its holder class and
 * sends taps to the click lambdas the screen assigns. Items that are still null, such as paging
 * placeholders, get the placeholder layout and are never bound.
 */
package app.clients.select

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.attrs2.getBadgeColor
import app.ui.util.inflate
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import com.mivotor.invoices.data.entities.Client
import androidx.paging.PagingDataAdapter
import saldo.invoice.app.R
import saldo.utils.view.RoundedImageView
import saldo.utils.view.TwoLineRowSimple

/**
 * ClientsDiffCallback is the item callback PagingDataAdapter uses to diff old and new pages of
 * ClientsListItem.
 */
class ClientSelectAdapter: PagingDataAdapter<ClientsListItem, RecyclerView.ViewHolder>(ClientsDiffCallback){

    /**
     * All callbacks start as empty lambdas, so a tap before the screen assigns one does nothing.
     */
    var onEditClick: (Client) -> Unit = {}
    var onContactClick: (Client) -> Unit  = {}
    /**
     * Backing value for onAddFromContactsClick as well; setting either property replaces this same
     * handler.
     */
    var onAddClick: (Client) -> Unit  = {}

    /** A tap on a client row: the client is picked. */
    var onClientClick: (Client) -> Unit = {}

    /** The add button of a contact-book row, under the name the screen sets it. */
    var onAddFromContactsClick: (Client) -> Unit
        get() = onAddClick
        set(value) {
            onAddClick = value
        }


    /**
     * A ClientItem whose client has fromContactBook true maps to the contacts layout and ends up
     * in a ContactViewHolder; with fromContactBook false it gets the plain client layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is ClientsListItem.ClientItem -> {
                if(item.client.fromContactBook){
                    R.layout.item_contacts_list_item
                }else{
                    R.layout.item_clients_list_item
                }
            }
            item is ClientsListItem.TitleItem -> R.layout.item_search_client_separator
            else -> R.layout.item_placeholder
        }

    }
    /**
     * The holder class, not the item, picks the branch; PlaceholderViewHolder matches no branch
     * and is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when{
            holder is ClientViewHolder -> {
                if(item != null){
                    // The cast relies on getItemViewType giving the client layout only to
                    // ClientItem; any other item here throws ClassCastException.
                    val client = (item as ClientsListItem.ClientItem).client
                    holder.itemView.apply {
                        findViewById<TwoLineRowSimple>(R.id.twoLineRowClient).text = client.name
                        findViewById<TwoLineRowSimple>(R.id.twoLineRowClient).secondaryText =
                            when {
                                !client.email.isNullOrBlank() -> client.email
                                !client.phone.isNullOrBlank() -> client.phone
                                !client.mobilePhone.isNullOrBlank() -> client.mobilePhone
                                else -> context.getString(R.string.text_no_contacts)
                            }
                        findViewById<RoundedImageView>(R.id.ivClient).apply {
                            // The tint comes from the hash of client.id, so a given client gets
                            // the same badge color on every bind.
                            imageTintList = ColorStateList.valueOf(
                                holder.itemView.context.getBadgeColor(
                                    client.id.hashCode()
                                )
                            )
                        }
                        findViewById<AppCompatImageView>(R.id.btnEdit).apply {
                            visibility = View.VISIBLE
                        }
                        // Tapping anywhere on the row picks the client; the edit button has its
                        // own listener below.
                        setOnSafeClickListener { onClientClick(client) }
                        findViewById<AppCompatImageView>(R.id.btnEdit).setOnSafeClickListener {
                            onEditClick(client)
                        }

                    }
                }
            }
            holder is ContactViewHolder -> {
                if(item != null){
                    val client = (item as ClientsListItem.ClientItem).client
                    holder.itemView.apply {
                        // Contact-book rows write to the hint fields rather than the text fields,
                        // and offer an add button instead of edit.
                        findViewById<TwoLineRowSimple>(R.id.twoLineRowContact).hint = client.name
                        findViewById<TwoLineRowSimple>(R.id.twoLineRowContact).secondaryHint =
                            when {
                                !client.email.isNullOrBlank() -> client.email
                                !client.phone.isNullOrBlank() -> client.phone
                                !client.mobilePhone.isNullOrBlank() -> client.mobilePhone
                                else -> context.getString(R.string.text_no_contacts)
                            }
                        findViewById<RoundedImageView>(R.id.ivClient).apply {
                            imageTintList = ColorStateList.valueOf(
                                holder.itemView.context.getBadgeColor(
                                    client.id.hashCode()
                                )
                            )
                        }
                        // Calls onAddClick, which is also what onAddFromContactsClick sets.
                        findViewById<AppCompatImageView>(R.id.btnAdd).setOnSafeClickListener {
                            onAddClick(client)
                        }

                    }
                }
            }
            holder is SeparatorViewHolder -> {
                if(item != null){
                    val separatorItem = item as ClientsListItem.TitleItem
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.tvText).apply {
                            text = separatorItem.title
                        }
                        // The divider is hidden only when the separator sits at adapter position
                        // 0, and shown at every other position.
                        findViewById<View>(R.id.divider).setVisible(holder.bindingAdapterPosition !=0)

                    }
                }
            }

        }
    }

    /**
     * viewType is the layout id from getItemViewType; any id not listed falls back to the
     * placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_clients_list_item -> ClientViewHolder(parent.inflate(R.layout.item_clients_list_item))
            R.layout.item_contacts_list_item -> ContactViewHolder(parent.inflate(R.layout.item_contacts_list_item))
            R.layout.item_search_client_separator -> SeparatorViewHolder(parent.inflate(R.layout.item_search_client_separator))
            else -> PlaceholderViewHolder(parent.inflate(R.layout.item_placeholder))
        }
    }

    /**
     * The holders carry no state; their class only tells onBindViewHolder which kind of row it is
     * binding.
     */
    private inner class ClientViewHolder(view: View) : RecyclerView.ViewHolder(view)
    private inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view)
    private inner class SeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
    private inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
