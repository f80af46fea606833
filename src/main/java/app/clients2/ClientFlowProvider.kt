package app.clients2

import app.repository.ClientRepository
import app.rx.RxSingle
import com.mivotor.invoices.data.entities.Client

class ClientFlowProvider(private val clientsRepository: ClientRepository) {

	/**
	 * Returns the repository's saveClient result unchanged.
	 */
	fun clientFlow(client: Client): RxSingle<Client> {
		return clientsRepository.saveClient(client)
	}

}
