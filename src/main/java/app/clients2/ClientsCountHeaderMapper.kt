/*
 * Turns paged clients into list items and adds one count title at the end of the loaded list. The
 * title text is a plural string chosen by the total client count passed in by the caller.
 * SearchClientsFlow supplies that count.
 */
package app.clients2

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client
import saldo.invoice.app.R

class ClientsCountHeaderMapper(
	val ctx: Context
) {

	fun mapClientsCount(
		pagingData: PagingData<Client>,
		clientsCount: Int,
	): PagingData<ClientsListItem> {
		return pagingData.map {
			ClientsListItem.ClientItem(it)
		}.insertSeparators<ClientsListItem.ClientItem, ClientsListItem> { before, after ->
			if (before != null && after == null && clientsCount > 0) {
				val subtitle = ctx.resources.getQuantityString(
					R.plurals.clients_count_plurals,
					clientsCount, clientsCount
				)
				ClientsListItem.TitleItem(subtitle)
			} else {
				null
			}
		}
	}

}
