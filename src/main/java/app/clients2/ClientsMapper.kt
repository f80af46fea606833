package app.clients2

import androidx.paging.PagingData
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client

/**
 * Turns the picker's clients into list rows with a title over stored clients and contacts.
 */
class ClientsMapper(private val useCase: SelectClientsUseCase) : (PagingData<Client>) -> PagingData<ClientsListItem> {

	override fun invoke(pagingData: PagingData<Client>): PagingData<ClientsListItem> =
		useCase.mapPagingDataSelectClients.mapSelectClients(pagingData)

}
