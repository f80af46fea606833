/*
 * Each call builds a new ClientSearchPagingSource for the fixed query, so it can serve as a source
 * factory.
 */
package app.clients2

import app.clients.paging.ClientSearchPagingSource

class SearchClientsFactory(
	private val config: ClientsPagingConfig,
	private val query: String
): ()-> ClientSearchPagingSource {

	override fun invoke(): ClientSearchPagingSource {
		return ClientSearchPagingSource(config.clientsRepository, query)
	}

}
