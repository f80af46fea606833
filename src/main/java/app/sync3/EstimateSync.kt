/*
 * Pulls changed estimates from the server into local storage and reports the outcome as a Result
 * of SyncType. Each request starts from the value stored under last_sync_estimates. Every returned
 * estimate is marked and saved, and sync calls itself until SyncPayloadChecker reports completion.
 * Failures are logged and turned into Result.Error rather than an error signal.
 */
package app.sync3

import api.EstimateSyncService
import app.attrs2.logError
import app.attrs2.getError
import app.di2.EstimateSaver
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Result
import io.reactivex.functions.Function
import java.io.IOException
import io.reactivex.Single

class EstimateSync constructor(
    private val estimatesServices: EstimateSyncService,
    private val accountRepository: AppSettings,
    private val saveEstimate: EstimateSaver
) {
    fun sync(): Single<Result<SyncType>> {
        return try {
            // Re-read on each recursive call, so every repeat request starts from the value stored
            // at that moment.
            val lastSync =
                accountRepository.getLong("last_sync_estimates")
            estimatesServices
                .getEstimates(
                    lastSync,
                    10
                )
                .flatMap { data ->
                    for (estimate in data.events.save) {
                        estimate.syncState =
                            2
                        // blockingGet saves the estimates one by one, in order; a failed save
                        // stops the loop, keeps the earlier ones and reaches the error mapper.
                        saveEstimate.saveEstimate(estimate)
                            .blockingGet()
                    }
                    // Keep fetching pages until the payload reports the sync as complete
                    if (!SyncPayloadChecker.isComplete(
                            data, accountRepository,
                            "last_sync_estimates"
                        )
                    ) {
                        sync()
                    } else {
                        Single.just(
                            Result.Success(
                                SyncType.Estimates
                            )
                        )
                    }
                }
                .onErrorReturn(EstimateSyncErrorMapper)
        } catch (networkException: IOException) {
            // This only covers an IOException thrown while the chain is built; errors raised
            // during subscription go to onErrorReturn instead.
            logError(
                networkException
            )
            Single.just(
                Result.Error(
                    networkException.getError()
                )
            )
        }
    }

    object EstimateSyncErrorMapper : Function<Throwable, Result<SyncType>> {
        override fun apply(
            throwable: Throwable
        ): Result<SyncType> {
            logError(
                throwable
            )
            return Result.Error(throwable.getError())
        }
    }
}
