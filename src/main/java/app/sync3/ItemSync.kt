/*
 * Copies changed items from the server into local storage and reports a Result of SyncType. Each
 * request starts from the value under last_sync_items. Items are marked and written through the
 * repository's updateItem, and then SyncPayloadChecker decides whether sync runs again. Errors are
 * logged and become Result.Error.
 */
package app.sync3

import api.ItemSyncService
import app.attrs2.logError
import app.attrs2.getError
import app.items.ItemsRepositoryProvider
import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Result
import io.reactivex.functions.Function
import java.io.IOException
import io.reactivex.Single

class ItemSync constructor(
    private val itemsService: ItemSyncService,
    private val accountRepository: AppSettings,
    private val saveItemRx: ItemsRepositoryProvider
) {
    fun sync(): Single<Result<SyncType>> {
        return try {
            // Read fresh on every round, so a repeat request starts from whatever value is stored
            // at that point.
            val lastSync =
                accountRepository.getLong("last_sync_items")
            itemsService
                .getItems(
                    lastSync,
                    10
                )
                .flatMap { data ->
                    for (item in data.events.save) {
                        // Each item is marked with 2 before the write, so every stored item
                        // carries that state.
                        item.syncState =
                            2
                        // Stored as the server has it; saveItem would archive it.
                        saveItemRx.repository.updateItem(item)
                            .blockingGet()
                    }
                    // Keep fetching pages until the payload reports the sync as complete
                    if (!SyncPayloadChecker.isComplete(
                            data, accountRepository,
                            "last_sync_items"
                        )
                    ) {
                        // The recursion ends only when isComplete returns true or when an error is
                        // mapped to Result.Error.
                        sync()
                    } else {
                        Single.just(
                            Result.Success(SyncType.Items)
                        )
                    }
                }
                .onErrorReturn(ItemSyncErrorMapper)
        } catch (networkException: IOException) {
            // Reached only for an IOException thrown synchronously while the chain is being set
            // up.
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

    object ItemSyncErrorMapper : Function<Throwable, Result<SyncType>> {
        override fun apply(
            throwable: Throwable
        ): Result<SyncType> {
            logError(throwable)
            return Result.Error(throwable.getError())
        }
    }
}
