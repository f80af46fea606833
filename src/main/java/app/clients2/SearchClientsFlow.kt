/*
 * Wraps a flow of paged clients so that each emission becomes list items with a client-count
 * title. Collecting it collects upstream through QueryCollector. For every PagingData,
 * QueryCollector counts the clients matching the query and passes the data and count to
 * ClientsCountHeaderMapper.
 */
package app.clients2

import androidx.paging.PagingData
import app.clients.select.ClientsListItem
import com.mivotor.invoices.data.entities.Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SearchClientsFlow(
	private val upstream: Flow<PagingData<Client>>,
	private val config: ClientsPagingConfig,
	private val query: String
) : Flow<PagingData<ClientsListItem>> {

	override suspend fun collect(collector: FlowCollector<PagingData<ClientsListItem>>) =

		upstream.collect(QueryCollector(collector, config, query))

	class QueryCollector(
		private val downstream: FlowCollector<PagingData<ClientsListItem>>,
		private val config: ClientsPagingConfig, private val query: String
	) : FlowCollector<PagingData<Client>> {

		override suspend fun emit(value: PagingData<Client>) {
			// The repository count and the mapping run on the IO dispatcher, and this happens
			// again for every emission. withContext returns before emit, so emission stays on the
			// collector's own context.
			downstream.emit(withContext(Dispatchers.IO) {
					config.mapPagingDataClients.mapClientsCount(value,
				 config.clientsRepository.countClientsByName(query))
			})
		}

	}

}
