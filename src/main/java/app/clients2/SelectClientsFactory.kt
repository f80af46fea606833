/*
 * Each call builds a new ClientSearchWithContactsPagingSource for the fixed query, taking the
 * repository and contacts lookup from the formatter's first and second values.
 */
package app.clients2

import app.clients.paging.ClientSearchWithContactsPagingSource
import app.contacts.ContactsLookup
import app.repository.ClientRepository

class SelectClientsFactory(
	private val dependencies: SelectClientsDependencies,
	private val query: String
): ()-> ClientSearchWithContactsPagingSource {

	override fun invoke(): ClientSearchWithContactsPagingSource {
		// These casts throw ClassCastException if first or second holds another type.
		return ClientSearchWithContactsPagingSource(
			dependencies.getSearchSelectClientsDataSource.first as ClientRepository,
			dependencies.getSearchSelectClientsDataSource.second as ContactsLookup,
			query
		)
	}

}
