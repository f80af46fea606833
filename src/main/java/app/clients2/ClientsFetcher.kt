package app.clients2

import app.clients.paging.ClientPagingSource
import app.contacts.ContactsLookup
import app.repository.ClientRepository

/**
 * Paging source factory of the client picker's unfiltered list.
 */
class ClientsFetcher(
	private val clientsRepository: ClientRepository,
	private val contactsLoader: ContactsLookup
) : () -> ClientPagingSource {

	/** A new source on each call, because a source cannot be reused after invalidation. */
	override fun invoke(): ClientPagingSource = ClientPagingSource(clientsRepository, contactsLoader)

}
