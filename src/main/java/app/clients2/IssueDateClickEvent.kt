package app.clients2

import androidx.arch.core.util.Function
import androidx.paging.PagingData
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client

/**
 * Turns the picker's search results into list rows with a title over stored clients and
 * contacts.
 */
class IssueDateClickEvent(private val dependencies: SelectClientsDependencies) :
	Function<PagingData<Client>, PagingData<ClientsListItem>> {

	override fun apply(pagingData: PagingData<Client>): PagingData<ClientsListItem> =
		dependencies.mapPagingDataSelectClients.mapSelectClients(pagingData)

}
