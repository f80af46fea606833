/*
 * Pairs an optional session with a flag saying whether the user is new.
 */
package com.mivotor.invoices.data.entities.auth

data class AuthResponse(
    val session: Session?,
    val isNew: Boolean
)
