/*
 * Pairs two display texts with an action category and an optional typed payload.
 */
package com.mivotor.invoices.data.entities

data class SyncErrorEvent<P>(
    val primaryText: String,
    val secondaryText: String,
    val action: Action,
    val payload: P? = null
) {
    enum class Action { INVOICE, ESTIMATE, SETTINGS, GOOGLE_PLAY }
}
