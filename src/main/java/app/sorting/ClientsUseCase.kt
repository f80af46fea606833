package app.sorting

import app.repository.ClientRepository

class ClientsUseCase(private val clientsRepository: ClientRepository) {

}
