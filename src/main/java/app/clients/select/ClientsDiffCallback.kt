/*
 * Tells DiffUtil how list rows change between pages, so the client list animates only the rows
 * that really moved or changed.
 */
package app.clients.select

import androidx.recyclerview.widget.DiffUtil

internal object ClientsDiffCallback : DiffUtil.ItemCallback<ClientsListItem>() {

    /**
     * Client rows match by client id and title rows by their text; a client row never matches a
     * title row.
     */
    override fun areItemsTheSame(oldItem: ClientsListItem, newItem: ClientsListItem): Boolean {
        return when {
            oldItem is ClientsListItem.ClientItem && newItem is ClientsListItem.ClientItem -> {
                oldItem.client.id == newItem.client.id
            }

            oldItem is ClientsListItem.TitleItem && newItem is ClientsListItem.TitleItem -> {
                oldItem.title == newItem.title
            }

            else -> false
        }
    }

    /**
     * Only client rows can be unchanged, judged by updatedAt; a title row always counts as
     * changed, so a kept title is rebound on each diff.
     */
    override fun areContentsTheSame(oldItem: ClientsListItem, newItem: ClientsListItem): Boolean {
        return when {
            oldItem is ClientsListItem.ClientItem && newItem is ClientsListItem.ClientItem -> {
                oldItem.client.updatedAt == newItem.client.updatedAt
            }

            else -> false
        }
    }
}
