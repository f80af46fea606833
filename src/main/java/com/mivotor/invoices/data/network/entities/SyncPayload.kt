/*
 * Wraps one sync event with an optional lastUpdated value.
 */
package com.mivotor.invoices.data.network.entities

data class SyncPayload<T>(
    val lastUpdated: Long? = null,
    val events: SyncEvent<T>,
) {
    /**
     * Only the save list is checked, so a payload carrying only deletes still counts as last.
     */
    fun isLast() = events.save.isEmpty()

    fun isNotEmpty() = !isLast()
}
