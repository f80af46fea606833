package app.sync3

import app.repository.AppSettings
import com.mivotor.invoices.data.network.entities.SyncPayload

/**
 * Decides whether a download of one collection is done, and keeps its place between pages.
 */
object SyncPayloadChecker {
    /**
     * A page with records stores its lastUpdated under [key], so the next request starts after it;
     * an empty page is the last one.
     */
    fun isComplete(payload: SyncPayload<*>, accountRepository: AppSettings, key: String): Boolean {
        if (payload.isNotEmpty()) {
            accountRepository.setLastSyncTime(key, payload.lastUpdated)
        }
        return payload.isLast()
    }
}
