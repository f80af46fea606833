/*
 * Auth flow stages: two singletons, an Error carrying its cause, and a Finish carrying an
 * AuthState.
 */
package com.mivotor.invoices.data.entities.auth

sealed class AuthStep {
    object AuthProcess : AuthStep()
    object SyncProcess : AuthStep()
    class Error(val reason: Throwable) : AuthStep()
    class Finish(val authState: AuthState) : AuthStep()
}
