/*
 * Auth request body whose email, code and token each default to null.
 */
package com.mivotor.invoices.data.entities.auth

data class AuthRequest(
    val email: String? = null,
    val code: String? = null,
    val token: String? = null
)
