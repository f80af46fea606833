package app.clients2

import app.contacts.ContactsLookup
import app.paging.GetPagingConfig
import app.repository.ClientRepository

/**
 * Groups what the full client list flow and its paging source factory need: stored clients
 * first, then device contacts.
 */
class GetClientsUseCase(
	val getPagingConfig: GetPagingConfig,
	val mapPagingDataClients: ClientsCountHeaderMapper,
	val clientsRepository: ClientRepository,
	val contactsLoader: ContactsLookup
) {
	/**
	 * The form the view model factory builds: the device contacts are read with the header
	 * mapper's context.
	 */
	constructor(
		getPagingConfig: GetPagingConfig,
		mapPagingDataClients: ClientsCountHeaderMapper,
		clientsRepository: ClientRepository
	) : this(getPagingConfig, mapPagingDataClients, clientsRepository, ContactsLookup(mapPagingDataClients.ctx))
}
