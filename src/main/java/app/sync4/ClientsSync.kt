/*
 * Uploads every client with sync status 0, one request each, records the outcome on the client and
 * saves it back. Everything runs inside Single.fromCallable with blockingGet, so the subscribing
 * thread is blocked until all clients are done.
 */
package app.sync4

import api.ClientSyncService
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import errors.LogicErrorExtractor
import app.attrs2.getError
import logging.Logger
import io.reactivex.Single
import retrofit2.Response
import app.repository.ClientRepository
import app.sorting.ClientsUseCase
import app.sorting.SortedClientsMapper

class ClientsSync(
  private val getClientsForUpload: ClientsUseCase,
  private val clientsRepository: ClientRepository,
  private val clientsService: ClientSyncService,
  private val extractLogicError: LogicErrorExtractor
) {

  fun uploadClients(): Single<Boolean> = Single.fromCallable {

    // Clients are read through the use case's repository, while saving uses the injected
    // clientsRepository.
    val clientsForSync = getClientsForUpload.clientsRepository
      .getClientsByStatus(0)
      .map(SortedClientsMapper)
      .blockingGet()

    Logger.d("FullSync. Upload data. Clients for upload: ${clientsForSync.size}")

    clientsForSync.forEach { client ->
      clientsService.postClients(SyncPayload(null, SyncEvent(listOf(client))))
        .map { syncResponse: Response<*> ->
          with(client) {
            // Success sets state 2, a fresh updatedAt and a null error, and any other status sets
            // state 0 and the extracted server error.
            syncError = if (syncResponse.isSuccessful) {
              syncState = 2
              updatedAt = System.currentTimeMillis()
              null
            } else {
              syncState = 0
              extractLogicError.extractError(syncResponse.getError())
            }
          }
          client
        }
        .onErrorReturn { error: Throwable ->
          with(client) {
            syncState = 0
            syncError = extractLogicError.extractThrowable(error)
          }
          client
        }
        .map { clientsRepository.saveClient(it).blockingGet() }
        .blockingGet()
    }
    true
  }
}
