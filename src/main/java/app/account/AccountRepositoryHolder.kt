/*
 * Wraps an AppSettings instance and exposes it unchanged as accountRepository.
 */
package app.account

import app.repository.AppSettings

class AccountRepositoryHolder(val accountRepository: AppSettings)
