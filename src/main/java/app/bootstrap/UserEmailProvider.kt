package app.bootstrap

import app.repository.AppSettings

/**
 * Gets user email
 */
class UserEmailProvider(
    val accountRepository: AppSettings
) {
    /**
     * Gets current account email or "Unknown"
     */
    fun emailOrUnknown(): String = 
        accountRepository.account?.user?.email ?: "Unknown"
}
