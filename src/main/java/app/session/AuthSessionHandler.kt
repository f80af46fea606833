/*
 * Saves the tokens from an authentication response and then loads the account, returning true only
 * when both steps yield data.
 */
package app.session

import app.bootstrap.AccountAnalyticsTracker
import app.repository.AppSettings
import app.attrs2.logError
import com.mivotor.invoices.data.entities.auth.AuthResponse

class AuthSessionHandler(
    val accountRepository: AppSettings,
    val getAccountUseCase: AccountAnalyticsTracker
) {
    fun saveSession(authResponse: AuthResponse): Boolean {
        // When the response has no session or no access token, nothing is saved and false is
        // returned.
        authResponse.session?.accessToken?.also {accessToken ->
            accountRepository.saveTokens(accessToken, authResponse.session.refreshToken)
            accountRepository.isNew = authResponse.isNew
            // If fetching the account throws, the error is logged and the settings are cleared
            // before false is returned.
            val getAccountResponse = runCatching {
                getAccountUseCase.loadAccount().fetch()
            }.onFailure {
                logError(it)
                accountRepository.clear()
            }.getOrNull()
            // A null result from fetch also gives false, but the saved tokens stay in place.
            getAccountResponse?.let {
                accountRepository.account = it
                return true
            }
        }
        return false
    }
}
