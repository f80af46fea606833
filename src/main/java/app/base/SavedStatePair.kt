/*
 * Keeps a pair in a SavedStateHandle under two fixed keys, so all instances on one handle share
 * the same slot. After clear(), setPair is ignored until restorePair finds both halves stored
 * again.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import logging.Logger

class SavedStatePair<T>(val savedStateHandle: SavedStateHandle) {
    private var clearCalled = false


    fun restorePair(): Pair<T, T>? {
        val first: T? = savedStateHandle[FIRST_KEY]
        val second: T? = savedStateHandle[SECOND_KEY]
        // A pair comes back only when both halves are non-null, so a partial store yields null.
        return if (first == null || second == null) {
            null
        } else {
            clearCalled = false
            first to second
        }
    }

    fun clear() {
        Logger.d("clear called")
        clearCalled = true
        savedStateHandle[FIRST_KEY] = null
        savedStateHandle[SECOND_KEY] = null
    }

    fun setPair(pair: Pair<T, T>?) {
        Logger.d("set called: $pair. clearCalled: $clearCalled")
        if (clearCalled) return
        savedStateHandle[FIRST_KEY] = pair?.first
        savedStateHandle[SECOND_KEY] = pair?.second
    }

    private companion object {
        const val FIRST_KEY = "SavedStateHandler.FIRST_KEY"
        const val SECOND_KEY = "SavedStateHandler.SECOND_KEY"
    }
}
