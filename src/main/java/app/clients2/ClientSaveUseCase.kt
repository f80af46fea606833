package app.clients2

import androidx.lifecycle.LiveData
import app.repository.ClientRepository
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Result

class ClientSaveUseCase(private val clientsRepository: ClientRepository) {

	//Returns a LiveData with the status of the operation of saving the client
	fun saveClient(client: Client): LiveData<Result<Client>> {
		// Calls syncClient, not saveClient; the outcome arrives through the returned LiveData.
		return clientsRepository.syncClient(client)
	}

}
