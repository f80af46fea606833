/*
 * Fetches changed payment options from the server, saves them locally and reports a Result of
 * SyncType. The value stored under last_sync_payment_methods sets where each request starts. Every
 * returned option is marked and saved, and then SyncPayloadChecker decides whether another round
 * runs. Failures are logged and delivered as Result.Error.
 */
package app.sync3

import api.PaymentOptionSyncService
import app.attrs2.logError
import app.attrs2.getError
import app.payment.PaymentOptionSaver
import com.mivotor.invoices.data.entities.Result
import io.reactivex.functions.Function
import java.io.IOException
import io.reactivex.Single

class PaymentOptionSync constructor(
    private val paymentOptionsService: PaymentOptionSyncService,
    private val accountRepository: app.repository.AppSettings,
    private val savePaymentOption: PaymentOptionSaver
) {
    fun sync(): Single<Result<SyncType>> {
        return try {
            val lastSync =
                accountRepository.getLong("last_sync_payment_methods")
            paymentOptionsService
                .getPaymentOptions(
                    lastSync,
                    10
                )
                .flatMap { data ->
                    for (option in data.events.save) {
                        option.syncState =
                            2
                        // Each save blocks until it finishes, so options are stored in order; a
                        // failing save skips the rest of the page and turns the whole sync into
                        // Result.Error.
                        savePaymentOption.
                            saveOption(option)
                            .blockingGet()
                    }
                    // Keep fetching pages until the payload reports the sync as complete
                    if (!SyncPayloadChecker.isComplete(
                            data, accountRepository,
                            "last_sync_payment_methods"
                        )
                    ) {
                        // Each nested round builds a new chain with its own error mapping, so the
                        // outer Single completes with whatever the last round returns.
                        sync()
                    } else {
                        Single.just(
                            Result.Success(SyncType.PaymentMethods)
                        )
                    }
                }
                .onErrorReturn(PaymentOptionSyncErrorMapper)
        } catch (networkException: IOException) {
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

    object PaymentOptionSyncErrorMapper : Function<Throwable, Result<SyncType>> {
        override fun apply(
            throwable: Throwable
        ): Result<SyncType> {
            // The failure is logged before it is mapped, so each one leaves a log entry even
            // though subscribers receive a value.
            logError(
                throwable
            )
            return Result.Error(throwable.getError())
        }
    }
}
