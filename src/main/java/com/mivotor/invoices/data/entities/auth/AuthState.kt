/*
 * Four authorization outcomes; AuthStep.Finish carries one as its result.
 */
package com.mivotor.invoices.data.entities.auth

enum class AuthState {
    NEW_USER, AUTHORIZED, UNAUTHORIZED, UNATTRIBUTED
}
