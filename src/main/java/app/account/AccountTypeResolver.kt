/*
 * Maps the settings' decimalPlaces to an account type code: 2 gives 1, 1 gives 2, and any other
 * value gives -1.
 */
package app.account

import app.repository.AppSettings

class AccountTypeResolver(
    private val accountRepository: AppSettings
) {

    fun getAccountType(): Int = when (accountRepository.decimalPlaces) {
        2 -> 1
        1 -> 2
        else -> -1
    }
}
