/*
 * Access token plus an optional refresh token that defaults to null.
 */
package com.mivotor.invoices.data.entities.auth

data class Session(val accessToken: String?, val refreshToken: String? = null)
