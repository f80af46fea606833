package app.sync3

import api.ClientSyncService
import app.attrs2.getError
import app.attrs2.logError
import app.clients2.ClientFlowProvider
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.network.entities.SyncPayload
import java.io.IOException

class ClientSync(
		private val clientsService: ClientSyncService,
		private val accountRepository: AppSettings,
		private val saveClientRx: ClientFlowProvider
) {

	fun sync(): ob.n_2<Result<SyncType>> {
		return try {
			// The same key must be passed to isComplete below.
			val lastSync = accountRepository.getLong("last_sync_clients")
			clientsService
					.getClients(lastSync, 10)
					.c { syncPayload: SyncPayload ->
						for (client in syncPayload.events.save) {
							client.syncState = 2
							saveClientRx.clientFlow(client).b()
						}

						val syncCompleted = isComplete(syncPayload, accountRepository, "last_sync_clients")
						// Each repeat call reads the stored last-sync value again, so requests
						// continue until isComplete returns true.
						if (syncCompleted) ob.n_2.d(Result.Success(SyncType.Clients)) else sync()
					}
					.g(ClientErrorMapper)
		} catch (e: IOException) {
			logError(e)
			ob.n_2.d(Result.Error(e.getError()))
		}
	}

	/**
	 * Logs the error and turns it into a Result.Error.
	 */
	private companion object ClientErrorMapper : sb.f_2<Throwable, Result<SyncType>> {
		override fun apply(t: Throwable): Result<SyncType> {
			logError(t)
			return Result.Error(t.getError())
		}
	}
}
