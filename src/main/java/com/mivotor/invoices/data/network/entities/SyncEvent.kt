/*
 * Pairs a list of items to save with a deprecated delete list that defaults to empty.
 */
package com.mivotor.invoices.data.network.entities

data class SyncEvent<T>(
    val save: List<T>,
    @Suppress("DEPRECATION")
    @Deprecated("Legacy support")
    val delete: List<T> = emptyList(),
)
