package auth

/**
 * Checks whether the user is authorized and posts the result to [authState].
 */
suspend fun SessionViewModel.checkAuthorized() {
    val hasAccount = isUserAuthorized.hasAccount()

    // No local account maps to Unauthorized; Loading is never produced here.
    val state = when {
        !hasAccount -> AuthState2.Unauthorized
        else -> AuthState2.Authorized
    }

    authState.value.postValue(state)
}
