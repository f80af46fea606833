package app.sync3

import api.InvoiceSyncService
import app.attrs2.logError
import app.attrs2.toErrorEntity
import app.invoice.document.InvoiceSaver
import app.repository.AppSettings
import bc.g_2
import com.mivotor.invoices.data.entities.Result
import sb.f_2
import java.io.IOException

/**
 * Fetches invoices from the service ten at a time, saves each locally, and repeats until the
 * payload reports completion.
 */
class InvoiceSync constructor(
    private val invoicesService: InvoiceSyncService,
    private val accountRepository: AppSettings,
    private val saveInvoice: InvoiceSaver
) {
    fun sync(): ob.n_2<Result<SyncType>> {
        return try {
            val lastSync =
                accountRepository.getLong("last_sync_invoices")
            invoicesService
                .getInvoices(
                    lastSync,
                    10
                )
                .c { data ->
                    for (invoice in data.events.save) {
                        // Set on every invoice before it reaches the saver.
                        invoice.syncState =
                            2
                        saveInvoice.saveInvoice(invoice)
                            .b()
                    }
                    // Keep fetching pages until the payload reports the sync as complete
                    if (!SyncPayloadChecker.isComplete(
                            data, accountRepository,
                            "last_sync_invoices"
                        )
                    ) {
                        // Recursion has no depth limit: it ends only when isComplete returns true
                        // or an error occurs.
                        sync()
                    } else {
                        g_2(
                            Result.Success(
                                SyncType.Invoices
                            )
                        )
                    }
                }
                .g(InvoiceSyncErrorMapper)
        } catch (networkException: IOException) {
            // Only IOExceptions thrown directly by getLong or getInvoices land here; other
            // exceptions propagate.
            logError(
                networkException
            )
            g_2(
                Result.Error(
                    networkException.toErrorEntity()
                )
            )
        }
    }

    /**
     * Always yields Result.Error, logging the throwable first.
     */
    object InvoiceSyncErrorMapper : f_2<Throwable, Result<SyncType>> {
        override fun apply(
            throwable: Throwable
        ): Result<SyncType> {
            logError(
                throwable
            )
            return Result.Error(throwable.toErrorEntity())
        }
    }
}
