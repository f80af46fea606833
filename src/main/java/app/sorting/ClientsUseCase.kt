/*
 * Holds the client repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.ClientRepository

class ClientsUseCase(val clientsRepository: ClientRepository) {

}
