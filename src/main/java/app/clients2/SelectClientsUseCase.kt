package app.clients2

import app.contacts.ContactsLookup
import app.paging.GetPagingConfig
import app.repository.ClientRepository

/**
 * Groups what the client picker's unfiltered list needs: stored clients followed by device
 * contacts, with a title over each group.
 */
class SelectClientsUseCase(
	val getPagingConfig: GetPagingConfig,
	val mapPagingDataSelectClients: ClientsSourceHeaderMapper,
	val clientsRepository: ClientRepository,
	val contactsLoader: ContactsLookup
)
