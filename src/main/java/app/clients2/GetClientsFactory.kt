/*
 * Gives the full client list a fresh paging source on each call, built from the use case's
 * repository and contacts lookup.
 */
package app.clients2

import app.clients.paging.ClientPagingSource

class GetClientsFactory(
	private val useCase: GetClientsUseCase
): () -> ClientPagingSource {

	override fun invoke(): ClientPagingSource {
		return ClientPagingSource(useCase.clientsRepository, useCase.contactsLoader)
	}

}
