package app.bootstrap

import app.repository.AppSettings
import app.ui.flow.CoroutineUtils
import kotlinx.coroutines.Dispatchers

class HasLocalAccount(private val accountRepository: AppSettings) {
    /**
     * Only a stored token decides the result; the account itself is not read.
     */
    suspend fun hasAccount() = CoroutineUtils.withContext(Dispatchers.IO) {
        accountRepository.token != null
    }
}
