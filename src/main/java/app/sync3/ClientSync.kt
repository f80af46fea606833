/*
 * Pulls changed clients from the service in pages of 10, starting from the timestamp stored under
 * "last_sync_clients". Each saved client is marked with syncState 2 and persisted before
 * SyncPayloadChecker decides whether another page is needed. Every failure becomes a Result.Error
 * instead of an error signal.
 */
package app.sync3

import api.ClientSyncService
import app.attrs2.getError
import app.attrs2.logError
import app.clients2.ClientFlowProvider
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.network.entities.SyncPayload
import java.io.IOException
import io.reactivex.Single
import io.reactivex.functions.Function

class ClientSync(
		private val clientsService: ClientSyncService,
		private val accountRepository: AppSettings,
		private val saveClientRx: ClientFlowProvider
) {

	fun sync(): Single<Result<SyncType>> {
		return try {
			val lastSync = accountRepository.getLong("last_sync_clients")
			clientsService
					.getClients(lastSync, 10)
					.flatMap { syncPayload: SyncPayload<Client> ->
						for (client in syncPayload.events.save) {
							client.syncState = 2
							// blockingGet blocks inside flatMap until the client is stored, so
							// clients are saved one at a time in payload order.
							saveClientRx.clientFlow(client).blockingGet()
						}

						val syncCompleted = SyncPayloadChecker.isComplete(syncPayload, accountRepository, "last_sync_clients")
						// Recursion builds a fresh request that rereads the stored timestamp, so
						// pages repeat until the check reports completion.
						if (syncCompleted) Single.just(Result.Success(SyncType.Clients)) else sync()
					}
					.onErrorReturn(ClientErrorMapper)
		} catch (e: IOException) {
			logError(e)
			Single.just(Result.Error(e.getError()))
		}
	}

	/**
	 * Errors from any page, including nested recursive calls, are logged and emitted as a value.
	 */
	private companion object ClientErrorMapper : Function<Throwable, Result<SyncType>> {
		override fun apply(t: Throwable): Result<SyncType> {
			logError(t)
			return Result.Error(t.getError())
		}
	}
}
