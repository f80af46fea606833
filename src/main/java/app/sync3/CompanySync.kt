/*
 * Downloads company changes in pages of 10 from the "last_sync_companies" timestamp. It saves each
 * company with syncState 2, then repeats the request until SyncPayloadChecker reports completion,
 * emitting Result.Success or a logged Result.Error.
 */
package app.sync3

import api.CompanySyncService
import app.attrs2.getError
import app.attrs2.logError
import app.company2.SaveCompanyUseCase
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Result
import java.io.IOException
import io.reactivex.Single
import io.reactivex.functions.Function

class CompanySync(
		private val companyService: CompanySyncService,
		private val accountRepository: AppSettings,
		private val saveCompanyRx: SaveCompanyUseCase
) {

	fun sync(): Single<Result<SyncType>> {
		return try {
			val lastSync = accountRepository.getLong("last_sync_companies")
			companyService.getCompanies(lastSync, 10)
					.flatMap { syncPayload ->
						for (company in syncPayload.events.save) {
							company.syncState = 2
							// Blocking wait keeps the saves strictly sequential and finished
							// before the completion check runs.
							saveCompanyRx.save(company).blockingGet()
						}
						val syncCompleted = SyncPayloadChecker.isComplete(syncPayload, accountRepository, "last_sync_companies")
						// Each recursive sync() call reads the stored timestamp again when the
						// next page is built.
						if (syncCompleted) Single.just(Result.Success(SyncType.Companies)) else sync()
					}
					.onErrorReturn(CompanyErrorMapper)
		} catch (e: IOException) {
			logError(e)
			Single.just(Result.Error(e.getError()))
		}
	}

	object CompanyErrorMapper : Function<Throwable, Result<SyncType>> {
		override fun apply(t: Throwable): Result<SyncType> {
			logError(t)
			return Result.Error(t.getError())
		}
	}
}
