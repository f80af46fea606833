package app.clients2

import androidx.paging.PagingData
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The full client list with the count title after the last client, counted anew at each
 * refresh.
 */
class GetClientsFlow(
	private val upstream: Flow<PagingData<Client>>,
	private val useCase: GetClientsUseCase
) : Flow<PagingData<ClientsListItem>> {

	override suspend fun collect(collector: FlowCollector<PagingData<ClientsListItem>>) =
		upstream.collect { value ->
			collector.emit(withContext(Dispatchers.IO) {
				useCase.mapPagingDataClients.mapClientsCount(value, useCase.clientsRepository.getClientCount())
			})
		}

}
