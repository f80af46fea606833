/*
 * Groups what the client-search paging code needs: the paging config, the repository and the count
 * mapper.
 */
package app.clients2

import app.paging.GetPagingConfig
import app.repository.ClientRepository

class ClientsPagingConfig constructor(
	val getPagingConfig: GetPagingConfig,
	val clientsRepository: ClientRepository,
	val mapPagingDataClients: ClientsCountHeaderMapper
)
