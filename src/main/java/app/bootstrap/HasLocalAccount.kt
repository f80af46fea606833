/*
 * Reports on the IO dispatcher whether settings hold a token; any non-null token counts as an
 * account.
 */
package app.bootstrap

import app.repository.AppSettings
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class HasLocalAccount(private val accountRepository: AppSettings) {
    suspend fun hasAccount() = withContext(Dispatchers.IO) {
        accountRepository.token != null
    }
}
