package com.mivotor.invoices.data.entities.auth

/**
 * A sign-in the backend answered without a usable session.
 */
class AuthorizationException(message: String) : Exception(message)
