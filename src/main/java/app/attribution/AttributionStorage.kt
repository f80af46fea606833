package app.attribution

import storage.DatabaseHolder
import storage.LocalStorage

/**
 * Обёртка над [LocalStorage] для чтения сохранённого атрибуционного состояния.
 *
 * Используется [StoredUuidFetcher].
 */
object AttributionStorage {
    private val storage: LocalStorage by lazy { DatabaseHolder.localStorage }

    fun getStoredUuid(): String? {
        // Key must match the one InstallAttributionFetcher writes; null until then.
        return storage.preferences.getString("tlm_attr_uuid", null)
    }
}
