/*
 * Sends pending items to the server one request per item, records each outcome on the item and
 * writes the item back to the repository. Everything runs inside Single.fromCallable and blocks on
 * each inner Single, so items are handled strictly in sequence on the subscribing thread.
 */
package app.sync4

import app.attrs2.getError
import app.repository.ItemRepository
import app.sorting.ItemsUseCase
import app.sorting.SortedItemsMapper
import api.ItemSyncService
import com.mivotor.invoices.data.network.entities.SyncEvent
import com.mivotor.invoices.data.network.entities.SyncPayload
import logging.Logger
import io.reactivex.Single
import errors.LogicErrorExtractor

class ItemsUploader(
    val getItemsForUpload: ItemsUseCase,
    val itemsRepository: ItemRepository,
    val itemsService: ItemSyncService,
    val extractLogicError: LogicErrorExtractor
) {
    fun uploadItems(): Single<Boolean> {
        return Single.fromCallable {
            // Only page 0 is requested, so one call uploads just that page, sorted.
            val itemsForSync = getItemsForUpload.itemsRepository
                .getItemsPage(0)
                .map(SortedItemsMapper)
                .blockingGet()
            Logger.d("FullSync. Upload data. Items for upload: ${itemsForSync.size}")

            for (item in itemsForSync) {
                // Each item gets its own single-element SyncEvent, so any failure belongs to that
                // item alone.
                val syncPayload = SyncPayload(null, SyncEvent(listOf(item)))

                itemsService
                    .postItems(syncPayload)
                    .map { syncResponse ->
                        item.apply {
                            // A 2xx response marks the item synced with state 2. Any other status
                            // sets state 0 and stores the parsed error body.
                            if (syncResponse.isSuccessful()) {
                                syncState = 2
                                updatedAt = System.currentTimeMillis()
                                syncError = null
                            } else {
                                syncState = 0
                                syncError =
                                    extractLogicError.extractError(syncResponse.getError())
                            }
                        }
                    }
                    .onErrorReturn { e ->
                        item.apply {
                            // A request error is recorded on this item instead of failing the
                            // whole upload, so the loop goes on to the next item.
                            syncState = 0
                            syncError = extractLogicError.extractThrowable(e)
                        }
                    }
                    .map {
                        // Saving runs after either branch, so the new state and error are
                        // persisted.
                        // updateItem stores the item as it is; saveItem would archive it.
                        itemsRepository.updateItem(it).blockingGet()
                    }
                    .blockingGet()
            }
            // True means the loop finished, not that every item synced. Each item's outcome lives
            // in its syncState and syncError.
            true
        }
    }
}
