/*
 * Hands a client to the repository's save call and returns its RxJava Single result unchanged.
 */
package app.clients2

import app.repository.ClientRepository
import io.reactivex.Single
import com.mivotor.invoices.data.entities.Client

class ClientFlowProvider(private val clientsRepository: ClientRepository) {

	fun clientFlow(client: Client): Single<Client> {
		return clientsRepository.saveClient(client)
	}

}
