/*
 * Holds one lazily resolved shared local storage and the result type returned by attribution
 * attempts.
 */
package app.attribution

import storage.DatabaseHolder
import storage.LocalStorage

/**
 * Хранилище атрибуции и результат попытки атрибуции.
 */
public object AttributionState {

    internal val storage: LocalStorage by lazy { DatabaseHolder.localStorage }
    public data class Result(val attributed: Boolean, val userId: String?)
}
