/*
 * Tells a RecyclerView diff which list entries match: clients by id, titles by their text, and a
 * client never matches a title. Only client pairs with equal update times count as unchanged
 * content.
 */
package app.clients

import androidx.recyclerview.widget.DiffUtil
import app.clients.select.ClientsListItem

object ItemDiffCallback : DiffUtil.ItemCallback<ClientsListItem>() {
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
     * Two title items never have the same content here, even when areItemsTheSame matched them.
     */
    override fun areContentsTheSame(oldItem: ClientsListItem, newItem: ClientsListItem): Boolean {
        return (oldItem is ClientsListItem.ClientItem && newItem is ClientsListItem.ClientItem &&
            oldItem.client.updatedAt == newItem.client.updatedAt)
        }
    }
