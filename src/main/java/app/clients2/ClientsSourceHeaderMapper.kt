/*
 * Turns paged clients into list items and inserts a section title before each run of contact-book
 * or local clients.
 */
package app.clients2

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client
import saldo.invoice.app.R

class ClientsSourceHeaderMapper(
	private val ctx: Context
) {

	fun mapSelectClients(pagingData: PagingData<Client>): PagingData<ClientsListItem> {
		return pagingData.map {
			ClientsListItem.ClientItem(it)
		}.insertSeparators<ClientsListItem.ClientItem, ClientsListItem> { before, after ->
			if (after != null &&
				(before == null || before.client.fromContactBook != after.client.fromContactBook)
			) {
				if (after.client.fromContactBook) {
					ClientsListItem.TitleItem(ctx.getString(R.string.text_contacts_book))
				} else {
					ClientsListItem.TitleItem(ctx.getString(R.string.text_all_clients))
				}
			} else {
				null
			}
		}
	}

}
