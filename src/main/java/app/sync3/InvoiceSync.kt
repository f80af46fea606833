/*
 * Brings changed invoices from the server into local storage, one request after another, and
 * returns a Result of SyncType. Every request starts from the value under last_sync_invoices.
 * Returned invoices are marked and saved before SyncPayloadChecker decides whether to request
 * again. Any failure is logged and delivered as Result.Error, so subscribers see no error signal.
 */
package app.sync3

import api.InvoiceSyncService
import app.attrs2.logError
import app.attrs2.getError
import app.invoice.document.InvoiceSaver
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Result
import io.reactivex.functions.Function
import java.io.IOException
import io.reactivex.Single

class InvoiceSync constructor(
    private val invoicesService: InvoiceSyncService,
    private val accountRepository: AppSettings,
    private val saveInvoice: InvoiceSaver
) {
    fun sync(): Single<Result<SyncType>> {
        return try {
            val lastSync =
                accountRepository.getLong("last_sync_invoices")
            invoicesService
                .getInvoices(
                    lastSync,
                    10
                )
                .flatMap { data ->
                    for (invoice in data.events.save) {
                        invoice.syncState =
                            2
                        saveInvoice.saveInvoice(invoice)
                            .blockingGet()
                    }
                    // Keep fetching pages until the payload reports the sync as complete
                    if (!SyncPayloadChecker.isComplete(
                            data, accountRepository,
                            "last_sync_invoices"
                        )
                    ) {
                        // The nested call has its own onErrorReturn, so a failure in a later round
                        // arrives here as Result.Error and is passed on unchanged.
                        sync()
                    } else {
                        Single.just(
                            Result.Success(
                                SyncType.Invoices
                            )
                        )
                    }
                }
                .onErrorReturn(InvoiceSyncErrorMapper)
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

    /**
     * Every round uses this mapper: it logs the throwable and wraps its getError value, so the
     * returned Single ends with Result.Error instead of failing.
     */
    object InvoiceSyncErrorMapper : Function<Throwable, Result<SyncType>> {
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
