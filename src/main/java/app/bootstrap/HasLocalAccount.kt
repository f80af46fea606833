package app.bootstrap

import app.repository.AppSettings
import app.ui.flow.CoroutineUtils
import qc.m0_2

class HasLocalAccount(private val accountRepository: AppSettings) {
    /**
     * Only a stored token decides the result; the account itself is not read.
     */
    suspend fun hasAccount() = CoroutineUtils.withContext(m0_2.c) {
        accountRepository.token != null
    }
}
