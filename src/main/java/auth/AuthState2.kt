/*
 * Authorization states for the session; checkAuthorized posts only Unauthorized or Authorized.
 */
package auth

sealed class AuthState2 {


    object Unauthorized : AuthState2()
    object Authorized : AuthState2()
    object Loading : AuthState2()
}
