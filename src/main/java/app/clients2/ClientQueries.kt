package app.clients2

import app.repository.ClientRepository

/**
 * Questions the client editor asks of the stored clients.
 */
class ClientQueries(private val clientsRepository: ClientRepository) {

	/** Whether any active client is stored; runs on the calling thread. */
	fun hasClients(): Boolean = clientsRepository.hasClients()

}
