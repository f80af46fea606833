/*
 * Carries an error message together with an optional payload of any type.
 */
package com.mivotor.invoices.data.entities

data class SyncError<P>(
    val error: String,
    val payload: P? = null
)
