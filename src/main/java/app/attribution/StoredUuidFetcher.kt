package app.attribution

/**
 * Читает сохранённый UUID атрибуции из SharedPreferences.
 * Не делает сетевых вызовов — только читает локальное хранилище.
 */
internal class StoredUuidFetcher {

    /**
     * Returns null until an install has been registered and its UUID saved.
     */
    suspend fun fetch(): String? {
        return AttributionStorage.getStoredUuid()
    }
}
